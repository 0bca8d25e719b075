/*
 * Moves one video file to a new path and updates what tracks it. startMove checks that the source
 * is readable and that the destination is writable and a different file, then copies the bytes.
 * The copy goes either through a memory-mapped buffer into a buffered stream or through a channel
 * transfer. It then deletes the source, its MediaStore row and its entry in the caller's list.
 * Media scanner broadcasts go out for the destination, and for the old path after deletion.
 * scanFile turns a path into a DocumentFile, using a Storage Access Framework tree saved under the
 * preference key "URI" when the path lies on a removable volume; the static fields are shared by
 * all calls.
 */
package com.lorneto.videodervidmateinstubeapp.AllMediaCllass;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;

public class MoveVideoData {
    /**
     * Set to 1 once the source channel is open and cleared to 0 on the failure and cleanup paths.
     * The buffered copy, and the channel close after it, only run while it is non-zero.
     */
    private static int moveFlag = 0;
    /**
     * Never assigned in this class, so it keeps its default 0, and restoring moveFlag from it
     * clears the flag.
     */
    private static int backupFlag = 0;
    /**
     * Both hold the input stream opened for the most recent readable source; being static, each
     * call overwrites them.
     */
    private static FileInputStream sourceStream = null;
    private static FileInputStream sourceStreamAlias = null;

    /**
     * The boolean parameter moveFlag shadows the static field of the same name, so inside this
     * method MoveVideoData.moveFlag is the static int, not the argument. destFolderPath is used
     * as the full destination file path. pos must be a valid index into videoList whenever the
     * source gets deleted. A null video only triggers a scan of the destination.
     */
    public static void startMove(boolean moveFlag, ArrayList<Model_Video> videoList, Model_Video video, int pos, String destFolderPath, final Context mContext, boolean mediaStatus) throws Throwable {

        if (video != null) {
            FileChannel inChannel = null;
            try {
                // The path comes from the model. An unreadable or missing source skips everything
                // down to the final flag reset and destination scan.
                File src = new File(video.getStr_path());
                if (isReadable(src)) {
                    Log.d("kkkk--->>>", "----999----");
                    FileInputStream fileInputStream = new FileInputStream(src);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                    try {
                        sourceStream = fileInputStream;
                        // file to file channel
                        sourceStreamAlias = fileInputStream;
                        // A second handle on the source. The copy reads through this
                        // RandomAccessFile channel, while the buffered stream opened above is only
                        // closed.
                        inChannel = (new RandomAccessFile(src, "r")).getChannel();
                        MoveVideoData.moveFlag = 1;
                        try {
                            if (src.exists())
                                Log.d("kkkk--->>>", "----exist----");
                            if (destFolderPath != null) {
                                File dst = new File(destFolderPath);
                                // isWritable may create dst to probe it and then delete it again,
                                // so dst need not exist here. A move into the video's own folder
                                // leaves it where it is.
                                if (isWritable(dst) && !dst.getCanonicalFile().equals(src.getCanonicalFile())) {
                                    Log.d("kkkk--->>>", "----303030----");
                                    // The boolean argument picks the copy. True maps the source
                                    // into memory, writes through a buffered stream and returns
                                    // after its own cleanup. False transfers channel to channel
                                    // and then falls through to the shared closing steps further
                                    // down.
                                    if (moveFlag) {
                                        Log.d("kkkk--->>>", "----313131----");
                                        // FileOutputStream without append truncates dst, so an
                                        // earlier file at that path is overwritten from its start.
                                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(dst));
                                        if (MoveVideoData.moveFlag != 0) {
                                            try {
                                                try {
                                                    Log.d("kkkk--->>>", "----393939----");
                                                    moveFile(inChannel, bufferedOutputStream, video);
                                                } catch (IOException e) {
                                                    Log.d("kkkk--->>>", "----404040----");
                                                    e.printStackTrace();
                                                    throw new IOException();
                                                }
                                            } catch (Throwable t) {
                                                MoveVideoData.moveFlag = backupFlag;
                                                Log.d("kkkk--->>>", "----424242----");
                                                scanFile(destFolderPath, mContext);
                                                new File(video.getStr_path()).exists();
                                                throw t;
                                            }
                                        }
                                        Log.d("kkkk--->>>", "----424242----");

                                        if (MoveVideoData.moveFlag != 0) {
                                            try {
                                                inChannel.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Closing flushes and releases both streams before the
                                        // broadcast names dst.
                                        bufferedInputStream.close();
                                        bufferedOutputStream.close();
                                        if (destFolderPath != null) {
                                            Log.d("kkkk--->>>", "----434343----");
                                            scanFile(destFolderPath, mContext);
                                        }

                                        // The path is read again from the model. If the source has
                                        // already gone, nothing is deleted and the list is left as
                                        // it is.
                                        File sourceFile = new File(video.getStr_path());
                                        if (sourceFile.exists()) {
                                            Log.d("kkkk--->>>", "----444444----");

                                            sourceFile.delete();
                                            deleteFileFromMediaStore(mContext.getContentResolver(), sourceFile);

                                            // This is the index overload of remove, so pos must
                                            // still point at this video. An out-of-range pos
                                            // throws IndexOutOfBoundsException, which ends in the
                                            // outermost Throwable handler without being rethrown.
                                            videoList.remove(pos);

                                            // Asks the scanner to rescan the now-deleted path; the
                                            // callback only logs the path and the uri it received.
                                            MediaScannerConnection.scanFile(
                                                    mContext,
                                                    new String[]{sourceFile.toString()},
                                                    null,
                                                    new MediaScannerConnection.OnScanCompletedListener() {
                                                        @Override
                                                        public void onScanCompleted(String path, Uri uri) {

                                                            Log.i("ExternalStorage", "Scanned " + path + ":");
                                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                                        }
                                                    });
                                        }
                                        // Ends the buffered path here, so the closing, rescanning
                                        // and flag reset further down do not run for it.
                                        return;
                                    }
                                    Log.d("kkkk--->>>", "----323232----");
                                    // Mode "rw" creates dst if it is missing and keeps any bytes
                                    // already there; moveFile then truncates it to the copied
                                    // length.
                                    FileChannel outChannel = (new RandomAccessFile(dst, "rw")).getChannel();
                                    // A NumberFormatException from the model's size string leaves
                                    // here as a non-IO Throwable and is handled by the Throwable
                                    // catches below.
                                    moveFile(inChannel, outChannel, video);
                                    outChannel.close();
                                    inChannel.close();
                                    bufferedInputStream.close();
                                    Log.d("kkkk--->>>", "----424242----");
                                    scanFile(destFolderPath, mContext);
                                    // Once the bytes are in dst, the source, its media row and its
                                    // list entry go.
                                    File sourceFile = new File(video.getStr_path());
                                    if (sourceFile.exists()) {
                                        sourceFile.delete();
                                        deleteFileFromMediaStore(mContext.getContentResolver(), sourceFile);
                                        videoList.remove(pos);
                                    }
                                }
                            }
                            // Reached after the channel path, or when dst is null, not writable or
                            // the same file as src. Closing an already closed FileChannel has no
                            // effect, so after the channel path this close does nothing further.
                            inChannel.close();
                            bufferedInputStream.close();
                            Log.d("kkkk--->>>", "----424242----");
                            // After the channel path this is a second scan of dst. For the other
                            // cases it is the only one, and a null path sends nothing.
                            scanFile(destFolderPath, mContext);
                            new File(video.getStr_path()).exists();
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new IOException();
                        } catch (Throwable t) {
                            Log.d("kkkk--->>>", "----424242----");
                            scanFile(destFolderPath, mContext);
                            new File(video.getStr_path()).exists();
                            throw t;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new IOException();
                    } catch (Throwable t) {
                        MoveVideoData.moveFlag = 0;
                        Log.d("kkkk--->>>", "----424242----");
                        scanFile(destFolderPath, mContext);
                        new File(video.getStr_path()).exists();
                        throw t;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new IOException();
            } catch (Throwable t) {
                MoveVideoData.moveFlag = 0;
                Log.d("kkkk--->>>", "----424242----");
                if (MoveVideoData.moveFlag != 0) {
                    try {
                        inChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        scanFile(destFolderPath, mContext);
                        new File(video.getStr_path()).exists();
                        throw t;
                    }
                }
                if (destFolderPath != null) {
                    Log.d("kkkk--->>>", "----434343----");
                }
                scanFile(destFolderPath, mContext);

                // Any non-IO Throwable from the copy ends up here and is not rethrown. The source
                // is deleted, and its list entry at pos removed, only when dst already holds all
                // of its bytes; a failed copy leaves it.
                File sourceFile = new File(video.getStr_path());
                // Example: the copy fails with dst left at 0 bytes while the source holds
                // 5,000,000. The lengths differ, so the source and its list entry stay.
                if (sourceFile.exists() && new File(destFolderPath).length() == sourceFile.length()) {
                    Log.d("kkkk--->>>", "----444444----");

                    sourceFile.delete();
                    deleteFileFromMediaStore(mContext.getContentResolver(), sourceFile);

                    videoList.remove(pos);

                    MediaScannerConnection.scanFile(
                            mContext,
                            new String[]{sourceFile.toString()},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {

                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                }
                            });
                }
                t.printStackTrace();
            }
            // Common tail for an unreadable source and for the Throwables handled above without
            // rethrow. The flag is cleared and dst is scanned once more.
            MoveVideoData.moveFlag = 0;
            Log.d("kkkk--->>>", "----424242----");
            scanFile(destFolderPath, mContext);
            new File(video.getStr_path()).exists();
        } else {
            // Without a video nothing is copied or deleted; only the flag reset and the
            // destination scan happen.
            MoveVideoData.moveFlag = 0;
            Log.d("kkkk--->>>", "----424242----");
            scanFile(destFolderPath, mContext);
        }

    }


    /**
     * Removes the file's entry from the MediaStore, trying the canonical path first and then the absolute path.
     */
    public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (final IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        // Deletes rows of the external Files collection whose DATA column equals the path. The
        // returned count is the number of rows removed.
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // The absolute path is tried only when the canonical lookup removed no row and the two
        // strings differ, for example when a symbolic link in the path resolves elsewhere.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    public static void scanFile(String path, Context mContext) {

        // A null path sends no broadcast at all.
        if (path != null) {
            // With isDirectory false, a path inside a granted SD-card tree gets any missing
            // folders, and the file itself, created as documents before the scan.
            DocumentFile document = getDocumentFile(new File(path), false, mContext);
            // Paths outside every removable volume, or with no saved tree, fall back to a
            // file-backed DocumentFile.
            if (document == null) {
                document = DocumentFile.fromFile(new File(path));
            }

            scanFile(document.getUri(), mContext);

        }
    }

    private static void scanFile(Uri uri, Context mContext) {
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context mContext) {

        // On KitKat and older a file-backed document is returned without consulting any tree.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            return DocumentFile.fromFile(file);

        String baseFolder = getExtSdCardFolder(file, mContext);
        // Null when no removable volume root is a prefix of the path.
        if (baseFolder == null) {
            return null;
        }

        try {
            String fullPath = file.getCanonicalPath();
            // When the file is the volume root itself, this block is skipped and the method
            // returns null at the end.
            if (!baseFolder.equals(fullPath)) {
                // Example: base "/storage/1A2B-3C4D" and full path
                // "/storage/1A2B-3C4D/Movies/clip.mp4" give "Movies/clip.mp4"; the +1 drops the
                // separator.
                String relativePath = fullPath.substring(baseFolder.length() + 1);
                String stringUri = PreferenceManager.getDefaultSharedPreferences(mContext).getString("URI", null);

                Uri treeUri = null;
                if (stringUri != null) treeUri = Uri.parse(stringUri);
                // No tree uri saved under "URI" in the default preferences means no document can
                // be reached.
                if (treeUri == null) {
                    return null;
                }

                // start with root of SD card and then parse through document tree.
                DocumentFile document = DocumentFile.fromTreeUri(mContext, treeUri);
                // For the example above the parts are "Movies" and "clip.mp4", each looked up as a
                // child of the previous document.
                String[] parts = relativePath.split("\\/");
                for (int i = 0; i < parts.length; i++) {
                    DocumentFile nextDocument = document.findFile(parts[i]);

                    if (nextDocument == null) {
                        // A missing part before the last is created as a directory. The last part
                        // becomes a directory only when isDirectory is true, and otherwise a file
                        // with MIME type "image".
                        if ((i < parts.length - 1) || isDirectory) {
                            nextDocument = document.createDirectory(parts[i]);
                        } else {

                            nextDocument = document.createFile("image", parts[i]);
                        }
                    }
                    document = nextDocument;
                }

                return document;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception f) {
            //continue
        }
        PreferenceManager.getDefaultSharedPreferences(mContext).getString("URI", null);
        return null;
    }


    /**
     * Get the external SD card root that contains the given file.
     *
     * @return The matching external SD card path, or null.
     */
    private static String getExtSdCardFolder(File file, Context mContext) {
        String[] extSdPaths = getExtSdCardPaths(mContext);
        int i = 0;
        while (i < extSdPaths.length) {
            try {
                // Returns the first root that is a plain string prefix of the file's canonical
                // path; failing to canonicalize returns null.
                if (file.getCanonicalPath().startsWith(extSdPaths[i])) {
                    return extSdPaths[i];
                }
                i++;
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Get a list of external SD card paths. (Kitkat or higher.)
     *
     * @return A list of external SD card paths.
     */
    private static String[] getExtSdCardPaths(Context mContext) {
        ArrayList<String> paths = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // getExternalFilesDirs gives one app directory per storage volume. The one equal to
            // getExternalFilesDir, the primary volume, is skipped.
            for (File file : mContext.getExternalFilesDirs("external")) {
                if (file != null && !file.equals(mContext.getExternalFilesDir("external"))) {
                    // Example: "/storage/1A2B-3C4D/Android/data/<package>/files/external" is cut
                    // to "/storage/1A2B-3C4D".
                    int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                    if (index >= 0) {
                        String path = file.getAbsolutePath().substring(0, index);
                        try {
                            path = new File(path).getCanonicalPath();
                        } catch (IOException e) {
                            // Keep non-canonical path.
                        }
                        paths.add(path);
                    }
                }
            }
        }
        // When no removable volume is found, a fixed fallback root is used, so the returned array
        // is never empty.
        if (paths.isEmpty()) paths.add("/storage/sdcard1");
        return paths.toArray(new String[0]);
    }

    /**
     * Use this static method to check if a file is accessible prior to usage.
     */

    public static boolean isReadable(File file) {


        // True only for a non-null file that exists and that canRead reports as readable; the logs
        // only mark which check ended the call.
        Log.d("kkkkffff--->>>", "----000----");
        // Return false when the argument is null
        if (file == null) {
            Log.d("kkkkffff--->>>", "----111----");

            return false;
        }

        // check that the file exists
        if (!file.exists()) {

            Log.d("kkkkffff--->>>", "----222----");

            return false;
        }

        // check that we can read it
        try {
            return file.canRead();
        } catch (SecurityException e) {
            // no read access
            return false;
        }
    }

    /**
     * Use this static method to check if a file is accessible prior to usage.
     */

    public static boolean isWritable(File file) {
        // Return false when the argument is null
        if (file == null) {
            return false;
        }

        // remember whether the file exists before trying to open it
        boolean fileExisted = file.exists();

        try {
            // Append mode opens or creates the file without truncating it, so probing an existing
            // file keeps its contents. An open failure, such as a missing parent directory, is
            // only printed.
            FileOutputStream fos = new FileOutputStream(file, true);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // check that we can write to it
        boolean canWrite = file.canWrite();


        // remove the file again if it was only created by this check
        if (!fileExisted) {
            file.delete();
        }
        return canWrite;
    }

    /**
     * Copies exactly the size recorded in the model and cuts out to it, so a longer file of that
     * name leaves no tail. getStr_size must parse as a long, or a NumberFormatException is thrown.
     */
    private static void moveFile(FileChannel in, FileChannel out, Model_Video video) throws IOException {
        // The wrapper hides the FileChannel behind a plain ReadableByteChannel whose read reports
        // end of stream as 0 instead of -1.
        CustomReadableByteChannel customReadableByteChannel = new CustomReadableByteChannel(in);

        Log.d("sssss---", "---size---000---" + video.getStr_size());

        // transferFrom writes from dst position 0 and reads at most the recorded size, and
        // truncate uses the count it returns. Example: a size of "5000" with a 3000-byte source
        // transfers at most 3000 bytes and cuts dst to that count.
        out.truncate(out.transferFrom(customReadableByteChannel, 0, Long.parseLong(video.getStr_size())));
    }

    private static void moveFile(FileChannel inputChannel, BufferedOutputStream outputStream, Model_Video video) throws IOException {
        final int BUFFER_SIZE = 8192;//bytes

        Log.d("sssss---", "---size---111---" + video.getStr_size());

        // Maps bytes 0 up to the size of the source. FileChannel.map rejects a size above
        // Integer.MAX_VALUE with IllegalArgumentException, a non-IO Throwable for startMove.
        MappedByteBuffer buf = inputChannel.map(FileChannel.MapMode.READ_ONLY, 0, Long.parseLong(video.getStr_size()));

        int read = -1;
        byte[] bytes = new byte[BUFFER_SIZE];
        // read starts at -1 but is set to 8192 or to the tail length on every pass, so every pass
        // writes.
        while (buf.hasRemaining() && read != 0) {
            try {
                // A bulk get either fills all 8192 bytes or throws BufferUnderflowException
                // without moving the position.
                buf.get(bytes);
                read = BUFFER_SIZE;
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
                // Example: a size of 20000 gives two full passes (16384 bytes), then the bulk get
                // underflows with 3616 left. Those are copied one by one and written, which ends
                // the loop. A size of 0 maps an empty buffer and writes nothing.
                read = 0;
                // fewer than BUFFER_SIZE bytes left: copy them one by one
                int count = 0;
                while (count < BUFFER_SIZE && buf.hasRemaining()) {
                    bytes[count] = buf.get();
                    read++;
                    count++;
                }
            } catch (Throwable e) {
                // Flushing first lets the bytes already written reach dst before the Throwable
                // propagates.
                outputStream.flush();
                throw e;
            }
            if (read != -1) {
                outputStream.write(bytes, 0, read);
                buf.position();
            }
        }
        // Only flushes; startMove closes the stream.
        outputStream.flush();
    }


    /**
     * Delegates every call to the wrapped channel; only read changes the result.
     */
    private static class CustomReadableByteChannel implements ReadableByteChannel {
        ReadableByteChannel byteChannel = null;

        CustomReadableByteChannel(ReadableByteChannel byteChannel) {
            this.byteChannel = byteChannel;
        }

        @Override
        public int read(ByteBuffer byteBuffer) throws IOException {
            int k;
            k = byteChannel.read(byteBuffer);
            // Zero and negative counts, including -1 at end of stream, both come back as 0.
            if (k > 0) {
                return k;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isOpen() {
            return byteChannel.isOpen();
        }

        @Override
        public void close() throws IOException {
            byteChannel.close();
        }
    }

}
