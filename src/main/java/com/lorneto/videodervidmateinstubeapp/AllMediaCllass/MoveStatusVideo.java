/*
 * Copies a source file to a destination path and asks the media scanner to index the destination,
 * sizing the copy by the source file's current length. startCopy opens the source channel, probes
 * the destination by creating and deleting it, copies, closes what it opened and broadcasts a
 * scan. Images go through a memory map into a stream; other files use a channel transfer. The
 * input stream and the open flags live in static fields, so all calls share them and each call
 * overwrites them. Scan targets become Storage Access Framework documents through a tree Uri kept
 * in default shared preferences under "URI" when they lie on a secondary volume, and plain files
 * otherwise.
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

public class MoveStatusVideo {
    static CustomReadableByteChannel readChannel;
    private static BufferedInputStream bufferedInputStream;
    /**
     * A nonzero value in either flag triggers closing of the matching resource in startCopy.
     * channelOpened is set once the source channel is open; outputOpened is only ever 0.
     */
    private static int outputOpened;
    private static int channelOpened;
    private static Object pendingResult;

    /**
     * Passes reads to the wrapped channel but reports 0 instead of a negative end-of-stream
     * result; open state and closing are delegated.
     */
    private static class CustomReadableByteChannel implements ReadableByteChannel {
        ReadableByteChannel byteChannel;

        CustomReadableByteChannel(ReadableByteChannel byteChannel) {
            this.byteChannel = byteChannel;
        }

        public int read(ByteBuffer dst) throws IOException {
            int ret = this.byteChannel.read(dst);
            return ret > 0 ? ret : 0;
        }

        public boolean isOpen() {
            return this.byteChannel.isOpen();
        }

        public void close() throws IOException {
            this.byteChannel.close();
        }
    }

    /**
     * Only IOException reaches the caller: an IOException is rethrown without message or cause, any
     * other failure is wrapped after a media scan, and a scan is sent on every path.
     */
    public static void startCopy(boolean isImage, File path, String destinationPath, Context context, boolean isShowBackImg) throws IOException {
        try {
            // A null path throws NullPointerException here, which reaches the caller as an
            // IOException after a scan.
            File srcFile = new File(path.getPath());
            FileChannel sourceFileChannel = null;
            // When the source is unreadable, the channel stays null and the flag is cleared, yet
            // the destination step still runs. A copy attempt then throws NullPointerException and
            // ends as an IOException after scans.
            if (isReadable(srcFile)) {
                Log.d("kkkk--->>>", "----999----");
                // The stream sits in a static field so it can be closed after the copy; the bytes
                // themselves are read through the channel opened below.
                bufferedInputStream = new BufferedInputStream(new FileInputStream(srcFile));
                try {
                    sourceFileChannel = new RandomAccessFile(srcFile, "r").getChannel();
                    channelOpened = 1;
                } catch (IOException e) {
                    Log.d("kkkk--->>>", "----404040----");
                    e.printStackTrace();
                    scanFile(destinationPath, context);
                    // handled (and swallowed) by the outer catch
                    throw new RuntimeException(e);
                } catch (Throwable th) {
                    scanFile(destinationPath, context);
                    throw new RuntimeException(th);
                }
            } else {
                channelOpened = 0;
                bufferedInputStream = null;
            }
            try {
                BufferedOutputStream bufferedOutputStream = null;
                // A null destinationPath throws here, before anything is copied, and ends as an
                // IOException after the outer scan.
                File destFile = new File(destinationPath);
                Log.d("kkkk--->>>", "----303030----" + destFile);
                // If the probe says the destination cannot be written, no bytes are copied, but
                // the source is still closed and a scan is still sent.
                if (isWritable(destFile)) {
                    Log.d("kkkk--->>>", "----303030--000--" + destFile);
                    // Images go through a memory map and a buffered stream; other files use a
                    // channel transfer that also cuts the destination to the copied length.
                    if (isImage) {
                        Log.d("kkkk--->>>", "----313131----");
                        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destFile));
                        copyFile(sourceFileChannel, bufferedOutputStream, srcFile);
                        bufferedOutputStream.close();
                    } else {
                        Log.d("kkkk--->>>", "----323232----");
                        FileChannel destFileChannel = new RandomAccessFile(destFile, "rw").getChannel();
                        copyFile(sourceFileChannel, destFileChannel, srcFile);
                        destFileChannel.close();
                    }
                }

                if (channelOpened != 0) {
                    Log.d("kkkk--->>>", "----393939----");
                }
                Log.d("kkkk--->>>", "----424242----");
                // A failure while closing the source is printed and ignored, so the remaining
                // cleanup and the scan still happen.
                if (channelOpened != 0) {
                    try {
                        sourceFileChannel.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (outputOpened != 0) {
                    readChannel.close();
                }
                // Copied to a local so the null check and the close see the same reference even
                // though the field is shared.
                BufferedInputStream bufferedInputStream2 = bufferedInputStream;
                if (bufferedInputStream2 != null) {
                    bufferedInputStream2.close();
                }
                if (outputOpened != 0) {
                    bufferedOutputStream.close();
                }
                if (destinationPath != null) {
                    Log.d("kkkk--->>>", "----434343----");
                }
                // Runs whether or not anything was copied.
                scanFile(destinationPath, context);
            } catch (IOException e) {
                e.printStackTrace();
                // Replaces the IOException with one that has no message or cause; the outer
                // IOException catch prints it and replaces it once more.
                throw new IOException();
            } catch (Throwable th) {
                // Resets the flag before rethrowing so the next call does not close stale
                // resources. The outer catch then wraps the rethrown failure after another
                // scan.
                outputOpened = 0;
                Log.d("kkkk--->>>", "----424242----");
                scanFile(destinationPath, context);
                throw th;
            }
        } catch (IOException e3) {
            e3.printStackTrace();
            throw new IOException();
        } catch (Throwable th) {
            // any other failure reaches the caller as an IOException after the media scan
            scanFile(destinationPath, context);
            throw new IOException(th);
        }
    }

    /**
     * Resolving with isDirectory false can create an empty document at a missing path on a
     * secondary volume. When nothing resolves, a file Uri for the same path is broadcast instead.
     */
    public static void scanFile(String destinationPath, Context context) {
        if (destinationPath != null) {
            DocumentFile documentFile = getDocumentFile(new File(destinationPath), false, context);
            if (documentFile == null) {
                documentFile = DocumentFile.fromFile(new File(destinationPath));
            }
            scanFile(documentFile.getUri(), context);
        }
    }

    private static void scanFile(Uri uri, Context context) {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(uri);
        context.sendBroadcast(scanFileIntent);
    }

    /**
     * On KitKat and earlier the file is wrapped directly. Later versions need a volume root from
     * getExtSdCardFolder and a stored tree Uri. The target must also differ from that root, and no
     * exception may occur; otherwise null is returned.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return DocumentFile.fromFile(file);
        }
        String extSdCardFolder = getExtSdCardFolder(file, context);
        if (extSdCardFolder == null) {
            return null;
        }
        try {
            String canonicalPath = file.getCanonicalPath();
            if (!extSdCardFolder.equals(canonicalPath)) {
                // Strips the root plus one separator: root "/storage/X" with
                // "/storage/X/DCIM/v.mp4" leaves "DCIM/v.mp4", split into "DCIM" and "v.mp4".
                String relativePath = canonicalPath.substring(extSdCardFolder.length() + 1);
                String stringUri = PreferenceManager.getDefaultSharedPreferences(context).getString("URI", null);
                Uri treeUri = null;
                if (stringUri != null) {
                    treeUri = Uri.parse(stringUri);
                }
                if (treeUri == null) {
                    return null;
                }
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
                String[] split = relativePath.split("\\/");
                for (int i = 0; i < split.length; i++) {
                    // Missing intermediate parts, and a missing last part when isDirectory is
                    // true, become folders; a missing last part otherwise becomes a file of MIME
                    // type "image". A null from a create call makes the next findFile throw, which
                    // ends in null.
                    DocumentFile nextDocument = documentFile.findFile(split[i]);
                    if (nextDocument == null) {
                        if (i < split.length - 1 || isDirectory) {
                            nextDocument = documentFile.createDirectory(split[i]);
                        } else {
                            nextDocument = documentFile.createFile("image", split[i]);
                        }
                    }
                    documentFile = nextDocument;
                }
                return documentFile;
            }
        } catch (IOException e) {
            return null;
        } catch (Exception e2) {
            // falls through to return null
        }
        PreferenceManager.getDefaultSharedPreferences(context).getString("URI", null);
        return null;
    }

    /**
     * Picks the first root that prefixes the canonical path; no match or a canonicalisation
     * failure gives null.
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
     * Keeps each non-primary external files directory cut before its last "/Android/data", for
     * example "/storage/X/Android/data/pkg/files/external" to "/storage/X". The raw root is kept
     * when canonicalising fails, and "/storage/sdcard1" is used when nothing is found.
     */
    private static String[] getExtSdCardPaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (File file : context.getExternalFilesDirs("external")) {
                if (file != null && !file.equals(context.getExternalFilesDir("external"))) {
                    int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                    if (index >= 0) {
                        String path = file.getAbsolutePath().substring(0, index);
                        try {
                            path = new File(path).getCanonicalPath();
                        } catch (IOException e) {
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
     * True only for an existing file whose canRead succeeds; a SecurityException counts as false.
     */
    public static boolean isReadable(File path) {
        if (path != null && path.exists()) {
            try {
                return path.canRead();
            } catch (SecurityException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Appending opens or creates the file without changing existing bytes, and only canWrite
     * decides the result. A file that did not exist before is deleted again.
     */
    public static boolean isWritable(File path) {
        if (path == null) {
            return false;
        }
        boolean existedBefore = path.exists();
        try {
            new FileOutputStream(path, true).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean canWrite = path.canWrite();
        if (!existedBefore) {
            path.delete();
        }
        return canWrite;
    }

    /**
     * The length is taken from file.length() at call time, which is 0 for a missing file. dst is
     * cut to the bytes copied, so a longer file of that name leaves no tail.
     */
    private static void copyFile(FileChannel src, FileChannel dst, File file) throws IOException {
        ReadableByteChannel readByteChannel = new CustomReadableByteChannel(src);
        Log.d("sssss---", "---size---000---" + file.length());
        // The transfer's return value, the bytes actually written from position 0, becomes the
        // destination's new length.
        dst.truncate(dst.transferFrom(readByteChannel, 0, file.length()));
    }

    /**
     * Maps file.length() bytes read-only and writes them in 8192-byte chunks, flushing but not
     * closing the stream.
     */
    private static void copyFile(FileChannel srcChannel, BufferedOutputStream destStream, File file) throws IOException {
        Log.d("sssss---", "---size---111---" + file.length());
        MappedByteBuffer buf = srcChannel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
        byte[] destBuf = new byte[8192];
        int available = -1;
        while (buf.hasRemaining() && available != 0) {
            try {
                // A full-chunk get throws BufferUnderflowException without consuming anything when
                // fewer than 8192 bytes remain, and the rest is then copied singly. Example: a
                // 10000-byte file gives one 8192-byte chunk, then 1808 single bytes, after which
                // the buffer is empty and the loop stops.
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
