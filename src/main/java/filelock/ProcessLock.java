package filelock;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * Lock on a file in the app's files folder, held across processes until released.
 */
public final class ProcessLock {
    private static final String LOCK_FILE = "installation.lock";

    private final FileChannel channel;

    private ProcessLock(FileChannel channel) {
        this.channel = channel;
    }

    /**
     * Blocks until the lock is held. Returns null when the lock file cannot be opened or locked.
     */
    public static ProcessLock acquire(Context context) {
        try {
            FileChannel channel = new RandomAccessFile(new File(context.getFilesDir(), LOCK_FILE), "rw").getChannel();
            channel.lock();
            return new ProcessLock(channel);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Closing the channel releases the lock.
     */
    public void release() {
        try {
            channel.close();
        } catch (IOException ignored) {
        }
    }
}
