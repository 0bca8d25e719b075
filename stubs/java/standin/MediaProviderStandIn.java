// Stands in for Android's media provider (authority "media"), which Robolectric's host does not have.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Indexes the video files under external storage into an in-memory SQLite table and answers
 * queries over it. Every URI under the authority reads the same index. The index is synced with
 * the disk at the start of each query: new files are added, rows whose file is gone are dropped,
 * and existing paths keep their _id.
 */
public class MediaProviderStandIn extends ContentProvider {
    static final String TABLE = "files";
    private static final Map<String, String> MIME = new HashMap<>();
    static {
        MIME.put("mp4", "video/mp4");
        MIME.put("m4v", "video/x-m4v");
        MIME.put("mkv", "video/x-matroska");
        MIME.put("3gp", "video/3gpp");
        MIME.put("webm", "video/webm");
        MIME.put("avi", "video/avi");
        MIME.put("mov", "video/quicktime");
        MIME.put("flv", "video/x-flv");
        MIME.put("ts", "video/mp2ts");
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, duration INTEGER, _size INTEGER,"
                + " date_modified INTEGER, datetaken INTEGER, bucket_display_name TEXT,"
                + " bucket_id INTEGER, mime_type TEXT)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
                                     String[] selectionArgs, String sortOrder) {
        rescan();
        selectionArgs = withId(uri, selectionArgs);
        selection = withId(uri, selection);
        Cursor c = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return idOf(uri) == null ? "vnd.android.cursor.dir/video" : "vnd.android.cursor.item/video";
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values == null ? null : values.getAsString("_data");
        if (path == null || !new File(path).isFile()) return null;
        long id = upsert(new File(path));
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        selectionArgs = withId(uri, selectionArgs);
        selection = withId(uri, selection);
        int n = db.delete(TABLE, selection, selectionArgs);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        selectionArgs = withId(uri, selectionArgs);
        selection = withId(uri, selection);
        int n = db.update(TABLE, values, selection, selectionArgs);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /** Syncs the index with the disk, keeping the _id of paths already indexed. */
    private void rescan() {
        try (Cursor c = db.query(TABLE, new String[]{"_id", "_data"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                if (!new File(c.getString(1)).isFile()) {
                    db.delete(TABLE, "_id = ?", new String[]{String.valueOf(c.getLong(0))});
                }
            }
        }
        File root = Environment.getExternalStorageDirectory();
        if (root != null) walk(root);
    }

    private void walk(File dir) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) return;
        for (File f : children) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) walk(f);
            else if (f.isFile() && MIME.containsKey(extension(f.getName()))) upsert(f);
        }
    }

    /** Adds a row for the file, or refreshes the existing row of the same path; returns its _id. */
    private long upsert(File f) {
        String path = f.getAbsolutePath();
        long size = f.length(), modifiedMs = f.lastModified();
        try (Cursor c = db.query(TABLE, new String[]{"_id", "_size", "date_modified"}, "_data = ?",
                new String[]{path}, null, null, null)) {
            if (c.moveToFirst()) {
                long id = c.getLong(0);
                if (c.getLong(1) != size || c.getLong(2) != modifiedMs / 1000) {
                    db.update(TABLE, rowFor(f, path, size, modifiedMs), "_id = ?", new String[]{String.valueOf(id)});
                }
                return id;
            }
        }
        return db.insert(TABLE, null, rowFor(f, path, size, modifiedMs));
    }

    private static ContentValues rowFor(File f, String path, long size, long modifiedMs) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        File parent = f.getParentFile();
        ContentValues v = new ContentValues();
        v.put("_data", path);
        v.put("_display_name", name);
        v.put("title", dot > 0 ? name.substring(0, dot) : name);
        v.put("duration", mvhdDurationMs(f));
        v.put("_size", size);
        v.put("date_modified", modifiedMs / 1000);
        v.put("datetaken", modifiedMs);
        v.put("bucket_display_name", parent == null ? null : parent.getName());
        v.put("bucket_id", parent == null ? 0 : parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        v.put("mime_type", MIME.get(extension(name)));
        return v;
    }

    /** Duration in ms from the moov/mvhd box of an mp4-family file; 0 when it can't be read. */
    static long mvhdDurationMs(File f) {
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            long[] moov = findBox(in, 0, in.length(), "moov");
            if (moov == null) return 0;
            long[] mvhd = findBox(in, moov[0], moov[1], "mvhd");
            if (mvhd == null) return 0;
            in.seek(mvhd[0]);
            int version = in.readUnsignedByte();
            in.skipBytes(3);
            long timescale, duration;
            if (version == 1) {
                in.skipBytes(16);
                timescale = in.readInt() & 0xFFFFFFFFL;
                duration = in.readLong();
            } else {
                in.skipBytes(8);
                timescale = in.readInt() & 0xFFFFFFFFL;
                duration = in.readInt() & 0xFFFFFFFFL;
            }
            return timescale == 0 || duration < 0 ? 0 : duration * 1000 / timescale;
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Finds a child box of the given type in [start, end); returns {payloadStart, boxEnd} or null. */
    private static long[] findBox(RandomAccessFile in, long start, long end, String type) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] t = new byte[4];
            in.readFully(t);
            long header = 8;
            if (size == 1) { size = in.readLong(); header = 16; }
            else if (size == 0) size = end - pos;
            if (size < header || pos + size > end) return null;
            if (new String(t, "ISO-8859-1").equals(type)) return new long[]{pos + header, pos + size};
            pos += size;
        }
        return null;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The trailing numeric id of a URI such as content://media/external/video/media/12, or null. */
    private static String idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    /** Adds "_id = ?" to the selection when the URI ends in a numeric id. */
    private static String withId(Uri uri, String selection) {
        if (idOf(uri) == null) return selection;
        return selection == null || selection.isEmpty() ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    /** Appends the URI's numeric id, if any, to the selection arguments. */
    private static String[] withId(Uri uri, String[] args) {
        String id = idOf(uri);
        if (id == null) return args;
        int n = args == null ? 0 : args.length;
        String[] out = new String[n + 1];
        if (n > 0) System.arraycopy(args, 0, out, 0, n);
        out[n] = id;
        return out;
    }
}
