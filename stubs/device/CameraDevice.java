// Plain stand-in for the phone's back camera (the android.hardware.Camera device that a scanner
// opens). A JVM run has no camera, so this one films a picture: the image file named by the
// setting (System property "camera.frame", a PNG/JPEG/GIF/BMP path) is what the lens sees. Each
// requested preview frame reads that file again (so a run may swap pictures while scanning) and
// delivers it, once, on the main thread as an NV21 frame: the luminance plane of the picture's
// pixels followed by a neutral chroma plane. With no setting, open() fails as it does on a device
// without a camera, and a missing or unreadable file gives a dark frame.
package device;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class CameraDevice {
    public static final String FRAME_PROPERTY = "camera.frame";
    private static final int DARK_WIDTH = 640;
    private static final int DARK_HEIGHT = 480;

    /** Receives one preview frame. */
    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String source;
    private boolean previewing;
    private boolean released;

    private CameraDevice(String source) {
        this.source = source;
    }

    public static CameraDevice open() {
        String source = System.getProperty(FRAME_PROPERTY);
        if (source == null || source.isEmpty()) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return new CameraDevice(source);
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void release() {
        previewing = false;
        released = true;
    }

    /** Delivers the next frame to callback on the main thread, if the preview is still running then. */
    public void setOneShotPreviewCallback(final PreviewCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!previewing || released) {
                    return;
                }
                BufferedImage image = read(source);
                int width = image == null ? DARK_WIDTH : image.getWidth();
                int height = image == null ? DARK_HEIGHT : image.getHeight();
                byte[] frame = new byte[width * height * 3 / 2];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        int luminance = 0;
                        if (image != null) {
                            int rgb = image.getRGB(x, y);
                            int r = (rgb >> 16) & 0xff;
                            int g = (rgb >> 8) & 0xff;
                            int b = rgb & 0xff;
                            luminance = (299 * r + 587 * g + 114 * b) / 1000;
                        }
                        frame[y * width + x] = (byte) luminance;
                    }
                }
                for (int i = width * height; i < frame.length; i++) {
                    frame[i] = (byte) 128;
                }
                callback.onPreviewFrame(frame, width, height);
            }
        });
    }

    private static BufferedImage read(String path) {
        try {
            return ImageIO.read(new File(path));
        } catch (IOException e) {
            return null;
        }
    }
}
