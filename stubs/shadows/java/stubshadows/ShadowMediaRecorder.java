// Stand-in for the device microphone (android.media.MediaRecorder under Robolectric, which records
// nothing): prepare() opens the output path as the platform's does, failing where it can't be
// written, and stop() leaves a small audio file (an MPEG-4 audio header) at the output path the app
// set, as a finished recording would, so the app's own upload of it runs.
package stubshadows;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

@Implements(MediaRecorder.class)
public class ShadowMediaRecorder extends org.robolectric.shadows.ShadowMediaRecorder {
    private static final byte[] AUDIO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' ', 0, 0, 0, 0,
            'M', '4', 'A', ' ', 'i', 's', 'o', 'm'};

    @Implementation
    @Override
    protected void prepare() {
        try {
            new RandomAccessFile(getOutputPath(), "rw").close();
        } catch (IOException e) {
            ShadowMediaRecorder.<RuntimeException>raise(e);
        }
        super.prepare();
    }

    /** Throws the platform's checked IOException through the shadow's unchecked signature. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void raise(Throwable e) throws T {
        throw (T) e;
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(AUDIO);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
