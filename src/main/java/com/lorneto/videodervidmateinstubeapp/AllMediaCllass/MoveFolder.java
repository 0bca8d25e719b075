/*
 * Copies a media file's bytes to a destination path and then asks the media scanner to index that
 * path. startCopy checks that the source is readable and the destination writable, then picks one
 * of two copyFile overloads. Images use a memory-mapped read pushed through a buffered stream;
 * other files use a channel-to-channel transfer; both take their byte count from the model's size
 * string. scanFile turns the destination into a DocumentFile and broadcasts its Uri. On a
 * secondary external volume it uses a Storage Access Framework tree Uri kept in default shared
 * preferences under "URI"; anywhere else it uses a plain file.
 */
package com.lorneto.videodervidmateinstubeapp.AllMediaCllass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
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

public class MoveFolder {

    /**
     * Wraps another channel and passes reads through, but reports 0 where the wrapped read returns
     * end-of-stream (-1) or nothing; isOpen and close delegate. copyFile gives it to
     * FileChannel.transferFrom in place of the source channel.
     */
    private static class CustomReadableByteChannel implements ReadableByteChannel {
        ReadableByteChannel byteChannel;

        CustomReadableByteChannel(ReadableByteChannel byteChannel) {
            this.byteChannel = byteChannel;
        }

        @Override
        public int read(ByteBuffer dst) throws IOException {
            int ret = byteChannel.read(dst);
            if (ret > 0)
                return ret;
            return 0;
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

    /**
     * Checks that the source is readable and the destination writable, copies the source's bytes
     * into destinationPath (copyFile, sized by getStr_size), then broadcasts a media scan for
     * destinationPath. Every exit path ends in a scan, and a null destinationPath makes the scan a
     * no-op. A null source path skips straight to the final scan.
     */
    public static void startCopy(boolean isImage, Model_Video model_video, String destinationPath, Context context, boolean isShowBackImg) throws Throwable {
        // Each of the three nested try levels has the same catch pair. An IOException is printed
        // and replaced by a bare IOException, which the enclosing level catches and replaces
        // again. Any other Throwable triggers a scan and is rethrown, so it is scanned once for
        // every level it passes through.
        try {
            if (model_video.getStr_path() != null) {
                File file = new File(model_video.getStr_path());
                // An unreadable or missing source skips the copy and falls through to the single
                // scan after this block.
                if (isReadable(file)) {
                    Log.d("kkkk--->>>", "----999----");
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                    try {
                        FileChannel inChannel = new RandomAccessFile(file, "r").getChannel();
                        if (destinationPath != null) {
                            try {
                                File destFile = new File(destinationPath);
                                // isWritable may create and then delete the file as a probe; when
                                // it reports false nothing is copied, but the scans below still
                                // run.
                                if (isWritable(destFile)) {
                                    Log.d("kkkk--->>>", "----303030----");
                                    if (isImage) {
                                        Log.d("kkkk--->>>", "----313131----");
                                        BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(destFile));
                                        copyFile(inChannel, outStream, model_video);
                                        outStream.close();
                                    } else {
                                        Log.d("kkkk--->>>", "----323232----");
                                        FileChannel outChannel = new RandomAccessFile(destFile, "rw").getChannel();
                                        copyFile(inChannel, outChannel, model_video);
                                        outChannel.close();
                                    }
                                    Log.d("kkkk--->>>", "----424242----");
                                    bufferedInputStream.close();
                                    inChannel.close();
                                    Log.d("kkkk--->>>", "----434343----");
                                    // After a successful copy, the scans after the destination
                                    // block and after the source check also run, so the
                                    // destination is broadcast three times.
                                    scanFile(destinationPath, context);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                throw new IOException();
                            } catch (Throwable th) {
                                Log.d("kkkk--->>>", "----424242----");
                                scanFile(destinationPath, context);
                                throw th;
                            }
                        }
                        Log.d("kkkk--->>>", "----424242----");
                        scanFile(destinationPath, context);
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw new IOException();
                    } catch (Throwable th) {
                        Log.d("kkkk--->>>", "----424242----");
                        scanFile(destinationPath, context);
                        throw th;
                    }
                }
            }
            Log.d("kkkk--->>>", "----424242----");
            scanFile(destinationPath, context);
        } catch (IOException e) {
            e.printStackTrace();
            throw new IOException();
        } catch (Throwable th) {
            Log.d("kkkk--->>>", "----424242----");
            scanFile(destinationPath, context);
            throw th;
        }
    }


    /**
     * Because getDocumentFile is called with isDirectory false, scanning a path on a secondary
     * volume creates an empty document there if none exists yet. When no document can be resolved,
     * a file Uri for the same path is used.
     */
    public static void scanFile(String destinationPath, Context context) {
        if (destinationPath != null) {
            DocumentFile destinationDocumentFile = getDocumentFile(new File(destinationPath), false, context);
            if (destinationDocumentFile == null)
                destinationDocumentFile = DocumentFile.fromFile(new File(destinationPath));
            scanFile(destinationDocumentFile.getUri(), context);
        }
    }

    private static void scanFile(Uri uri, Context context) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

    /**
     * Up to KitKat any path is wrapped as a plain file document. On later versions only paths
     * under a volume root found by getExtSdCardFolder are mapped, by walking the stored tree Uri.
     * It returns null when no root matches, no Uri is stored, the target is the root itself, or an
     * exception occurs.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            return DocumentFile.fromFile(file);
        String baseFolder = getExtSdCardFolder(file, context);
        if (baseFolder == null)
            return null;
        try {
            String canonicalPath = file.getCanonicalPath();
            if (!baseFolder.equals(canonicalPath)) {
                // Example: root "/storage/X" and canonical path "/storage/X/Movies/a.mp4" give
                // "Movies/a.mp4", which splits into "Movies" and "a.mp4"; the +1 drops the
                // separator.
                String relativePath = canonicalPath.substring(baseFolder.length() + 1);
                String stringUri = PreferenceManager.getDefaultSharedPreferences(context).getString("URI", null);
                Uri treeUri = null;
                if (stringUri != null) {
                    treeUri = Uri.parse(stringUri);
                }
                if (treeUri == null)
                    return null;

                DocumentFile treeDocFile = DocumentFile.fromTreeUri(context, treeUri);
                String[] parts = relativePath.split("\\/");
                for (int i = 0; i < parts.length; i++) {
                    // A missing component is created as a folder when it is intermediate or
                    // isDirectory is true, otherwise as a file with MIME type "image". A null from
                    // a create call makes the next findFile throw NullPointerException, which the
                    // Exception catch turns into null.
                    DocumentFile nextDocFile = treeDocFile.findFile(parts[i]);
                    if (nextDocFile == null) {
                        if (i < parts.length - 1 || isDirectory)
                            nextDocFile = treeDocFile.createDirectory(parts[i]);
                        else
                            nextDocFile = treeDocFile.createFile("image", parts[i]);
                    }
                    treeDocFile = nextDocFile;
                }
                return treeDocFile;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception e) {
            // falls through to return null
        }
        PreferenceManager.getDefaultSharedPreferences(context).getString("URI", null);
        return null;
    }

    /**
     * Returns the first volume root that prefixes the file's canonical path, or null when none
     * does or canonicalisation fails.
     */
    private static String getExtSdCardFolder(File file, Context context) {
        String[] extSdCardPaths = getExtSdCardPaths(context);
        int length = extSdCardPaths.length;
        int i = 0;
        while (i < length) {
            try {
                if (file.getCanonicalPath().startsWith(extSdCardPaths[i])) {
                    return extSdCardPaths[i];
                }
                i++;
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Collects the roots of the app's external files directories other than the primary one,
     * cutting each path at its last "/Android/data". Example:
     * "/storage/X/Android/data/pkg/files/external" yields "/storage/X". If canonicalising fails,
     * the raw root is kept. An empty result falls back to "/storage/sdcard1", so the array holds
     * at least one entry.
     */
    private static String[] getExtSdCardPaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (File file : context.getExternalFilesDirs("external")) {
                if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                    int lastIndexOf = file.getAbsolutePath().lastIndexOf("/Android/data");
                    if (lastIndexOf >= 0) {
                        String path = file.getAbsolutePath().substring(0, lastIndexOf);
                        try {
                            path = new File(path).getCanonicalPath();
                        } catch (IOException ex) {
                        }
                        paths.add(path);
                    }
                }
            }
        }
        if (paths.isEmpty()) {
            paths.add("/storage/sdcard1");
        }
        return paths.toArray(new String[0]);
    }

    /**
     * False for null, for a missing file, or when canRead throws SecurityException; otherwise the
     * result of canRead.
     */
    public static boolean isReadable(File file) {
        Log.d("kkkkffff--->>>", "----000----");
        if (file == null) {
            Log.d("kkkkffff--->>>", "----111----");
            return false;
        } else if (!file.exists()) {
            Log.d("kkkkffff--->>>", "----222----");
            return false;
        } else {
            try {
                return file.canRead();
            } catch (SecurityException e) {
                return false;
            }
        }
    }

    /**
     * Opening in append mode creates an absent file without touching an existing one's bytes. An
     * IOException from that is only printed, and the answer comes from canWrite. A file that this
     * probe created is deleted before returning.
     */
    public static boolean isWritable(File file) {
        if (file == null) {
            return false;
        }
        boolean existedBefore = file.exists();
        try {
            new FileOutputStream(file, true).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean canWrite = file.canWrite();
        if (!existedBefore) {
            file.delete();
        }
        return canWrite;
    }



    /**
     * Copies exactly getStr_size bytes from position 0 and cuts dst to them, so a longer file of
     * that name leaves no tail. The size string must parse as a long, or NumberFormatException is
     * thrown.
     */
    private static void copyFile(FileChannel src, FileChannel dst, Model_Video model_video) throws IOException {
        ReadableByteChannel readByteChannel = new CustomReadableByteChannel(src);
        Log.d("sssss---", "---size---000---" + model_video.getStr_size());
        // transferFrom returns how many bytes it actually wrote from position 0, and truncate uses
        // that count as the new length.
        dst.truncate(dst.transferFrom(readByteChannel, 0, Long.parseLong(model_video.getStr_size())));
    }

    /**
     * Maps getStr_size bytes of the source read-only and writes them out in 8192-byte chunks. It
     * flushes destStream but leaves closing it to the caller.
     */
    private static void copyFile(FileChannel srcChannel, BufferedOutputStream destStream, Model_Video model_video) throws IOException {
        Log.d("sssss---", "---size---111---" + model_video.getStr_size());
        MappedByteBuffer buf = srcChannel.map(FileChannel.MapMode.READ_ONLY, 0, Long.parseLong(model_video.getStr_size()));
        byte[] destBuf = new byte[8192];
        int available = -1;
        while (buf.hasRemaining() && available != 0) {
            try {
                // A bulk get of a full chunk throws BufferUnderflowException and consumes nothing
                // when fewer than 8192 bytes remain; the catch then drains the rest byte by byte.
                // Example: 20000 bytes give two full chunks (16384 bytes), then 3616 bytes one at
                // a time, which empties the buffer and ends the loop.
                buf.get(destBuf);
                available = destBuf.length;
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
                available = 0;
                int count = 0;
                while (count < 8192 && buf.hasRemaining()) {
                    destBuf[count] = buf.get();
                    count++;
                    available++;
                }
            } catch (Throwable th) {
                destStream.flush();
                throw th;
            }
            if (available != -1) {
                destStream.write(destBuf, 0, available);
                buf.position();
            }
        }
        destStream.flush();
    }
}
