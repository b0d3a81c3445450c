/*
 * Renders camera frames on demand in two GL passes and hands the read-back pixels to waiting
 * callers. The constructor picks GLES 2 and render-when-dirty, so a draw happens only when the
 * SurfaceTexture reports a frame, a filter is set or a frame is asked for. onSurfaceCreated builds
 * the external texture, its copy program and the SurfaceTexture. onSurfaceChanged sizes the
 * offscreen framebuffer and the filters. onDrawFrame copies the camera image offscreen, filters it
 * to the screen and drains the queued readers. The reader list is shared between callers and the
 * GL thread under its own lock, and surfaceDestroyed clears glRunning before queueing the release
 * of GL objects.
 */
package com.prisario.camerapro.views.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The GL preview: an external (camera) texture whose SurfaceTexture the camera fills, drawn
 * into an offscreen texture and from there through the chosen GPUImage filter onto the screen.
 * Subclasses hear when the SurfaceTexture exists ({@link #onSurfaceTextureReady}) and read back
 * drawn frames ({@link #readFrame}). All GL work runs on the view's GL thread; where GL does not
 * run (no surface) no frame is ever drawn.
 */
public abstract class MagicBaseView extends GLSurfaceView implements GLSurfaceView.Renderer,
        SurfaceTexture.OnFrameAvailableListener {

    /** Receives one drawn frame: RGBA pixels, top row first. */
    public interface FrameReader {
        /**
         * Called on the GL thread when a drawn frame is read back, or on the main thread with a
         * zero-filled buffer when no GL surface runs; the buffer holds width*height ints.
         */
        void onFrame(IntBuffer pixels, int width, int height);
    }

    /**
     * Passes the quad corners through unchanged and multiplies each texture coordinate by the
     * SurfaceTexture's matrix, so the frame's rotation or flip is applied during the copy.
     */
    private static final String OES_VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 textureTransform;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
            + "}";
    /**
     * Sampling an external (OES) texture needs this extension and a samplerExternalOES; the
     * GPUImage filters are instead fed the 2D frameTexture that this program fills.
     */
    private static final String OES_FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    /**
     * Full-screen quad in clip space as a triangle strip: bottom-left, bottom-right, top-left,
     * top-right.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Matches CUBE corner by corner, so texture (0,0) lands on the bottom-left of the screen.
     */
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * Lets GL-thread code call subclasses and readers on the main thread.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on the GL thread in onSurfaceCreated and nulled in releaseGl; onDrawFrame draws only the
     * black clear while it is null.
     */
    protected SurfaceTexture surfaceTexture;
    /**
     * Stays 0 until the first onSurfaceChanged; setDrawnFilter takes 0 to mean filter setup waits
     * for onSurfaceChanged.
     */
    protected volatile int surfaceWidth;
    protected volatile int surfaceHeight;

    /**
     * Direct, native-order buffers as GL vertex calls require; their positions are reset to 0
     * before each use.
     */
    private final FloatBuffer cubeBuffer = floats(CUBE);
    private final FloatBuffer textureBuffer = floats(TEXTURE);
    /**
     * Refilled from the SurfaceTexture on every draw.
     */
    private final float[] transform = new float[16];
    /**
     * Readers waiting for the next drawn frame; readFrame adds on the caller's thread and
     * deliverFrames drains on the GL thread, both under this list's monitor.
     */
    private final List<FrameReader> frameReaders = new ArrayList<>();
    /**
     * True from onSurfaceCreated until surfaceDestroyed; volatile because readFrame reads it off
     * the GL thread.
     */
    private volatile boolean glRunning;
    private int oesTexture;
    private int oesProgram;
    /**
     * 0 means no framebuffer exists, which deleteFrameBuffer relies on.
     */
    private int frameBuffer;
    private int frameTexture;
    /**
     * Null means frames are drawn through passThrough.
     */
    private GPUImageFilter drawnFilter;
    private GPUImageFilter passThrough;

    public MagicBaseView(Context context) {
        this(context, null);
    }

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before setRenderer, as GLSurfaceView requires; both shader programs and the GPUImage
        // filters are GLES 2 programs.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // onFrameAvailable, setDrawnFilter and readFrame call requestRender to get a draw.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    private static FloatBuffer floats(float[] values) {
        // Four bytes per float: CUBE's 8 values take 32 bytes; position goes back to 0 so reads
        // start at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** The SurfaceTexture the camera fills exists now (called on the main thread). */
    protected abstract void onSurfaceTextureReady(SurfaceTexture texture);

    /** Draws through this filter from the next frame on (null: unfiltered). */
    protected void setDrawnFilter(final GPUImageFilter filter) {
        // Runs on the GL thread because destroying and initialising filters make GL calls.
        queueEvent(() -> {
            // Only a different filter is destroyed; setting the same one again keeps its GL
            // objects.
            if (drawnFilter != null && drawnFilter != filter) {
                drawnFilter.destroy();
            }
            drawnFilter = filter;
            // Before the first onSurfaceChanged the size is 0, and onSurfaceChanged initialises
            // and sizes the filter instead.
            if (filter != null && surfaceWidth > 0) {
                filter.ifNeedInit();
                filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
            }
        });
        // Redraws so the new filter shows even while the camera sends no frame.
        requestRender();
    }

    /**
     * Reads the next drawn frame. Without a running GL surface there is none, and the reader
     * gets a blank frame of the view's size on the main thread.
     */
    protected void readFrame(FrameReader reader) {
        // Without GL no draw would drain the queue, so the reader is answered at once; sizes are
        // clamped to 1, so a view not yet laid out gives a 1x1 frame.
        if (!glRunning) {
            final int w = Math.max(1, getWidth());
            final int h = Math.max(1, getHeight());
            mainHandler.post(() -> reader.onFrame(IntBuffer.allocate(w * h), w, h));
            return;
        }
        // Served at the end of the next onDrawFrame; each queued reader is called once and
        // removed.
        synchronized (frameReaders) {
            frameReaders.add(reader);
        }
        requestRender();
    }

    /**
     * Runs on the GL thread when a context is created, so every GL object is made anew here.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        oesTexture = ids[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        oesProgram = program(OES_VERTEX, OES_FRAGMENT);
        passThrough = new GPUImageFilter();
        passThrough.ifNeedInit();
        // A filter set earlier is destroyed and initialised again in this context.
        if (drawnFilter != null) {
            drawnFilter.destroy();
            drawnFilter.ifNeedInit();
        }
        // Bound to oesTexture, so each updateTexImage lands in the texture the copy program
        // samples.
        final SurfaceTexture texture = new SurfaceTexture(oesTexture);
        texture.setOnFrameAvailableListener(this);
        surfaceTexture = texture;
        // Set before the ready callback is posted, so a subclass reading frames from
        // onSurfaceTextureReady is queued for a draw.
        glRunning = true;
        // Posted because this method runs on the GL thread while subclasses are told on the main
        // thread.
        mainHandler.post(() -> onSurfaceTextureReady(texture));
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // setDrawnFilter, onDrawFrame and deliverFrames all take the size from these fields.
        surfaceWidth = width;
        surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // A framebuffer of the old size is deleted before one of the new size is made.
        deleteFrameBuffer();
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        GLES20.glGenTextures(1, ids, 0);
        frameTexture = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
        // Allocates width*height RGBA storage with no data; the copy pass fills it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frameTexture, 0);
        // Unbound after attaching so drawing goes to the screen until onDrawFrame binds it again.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        passThrough.onOutputSizeChanged(width, height);
        if (drawnFilter != null) {
            // Initialised here too, in case the filter was set before its size was known.
            drawnFilter.ifNeedInit();
            drawnFilter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        SurfaceTexture texture = surfaceTexture;
        if (texture == null) {
            return;
        }
        // Latches the newest camera frame into oesTexture; the matrix fetched next belongs to that
        // frame.
        texture.updateTexImage();
        texture.getTransformMatrix(transform);
        // camera texture -> offscreen texture
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glUseProgram(oesProgram);
        // Attribute and uniform locations are looked up by name on every draw.
        int position = GLES20.glGetAttribLocation(oesProgram, "position");
        int coordinate = GLES20.glGetAttribLocation(oesProgram, "inputTextureCoordinate");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(oesProgram, "textureTransform"), 1, false, transform, 0);
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(position);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTexture);
        // The sampler reads texture unit 0, the unit just made active.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(oesProgram, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Attributes are disabled and the external texture unbound before the filter draws with
        // its own program and state.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // offscreen texture -> filter -> screen
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        // passThrough draws frameTexture unchanged when no filter is set.
        GPUImageFilter filter = drawnFilter != null ? drawnFilter : passThrough;
        cubeBuffer.position(0);
        textureBuffer.position(0);
        // Buffers rewound first, since the filter reads them from their current positions.
        filter.onDraw(frameTexture, cubeBuffer, textureBuffer);
        // Runs right after the filter draw, so readers get exactly what went to the screen, read
        // from the default framebuffer.
        deliverFrames();
    }

    private void deliverFrames() {
        List<FrameReader> readers;
        synchronized (frameReaders) {
            // Without readers no pixels are read.
            if (frameReaders.isEmpty()) {
                return;
            }
            // Copied and cleared under the lock, so readers added during delivery wait for the
            // next frame.
            readers = new ArrayList<>(frameReaders);
            frameReaders.clear();
        }
        int w = surfaceWidth;
        int h = surfaceHeight;
        // Four bytes per pixel: 1080x1920 needs 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // GL's rows run bottom-up; pictures run top-down
        ByteBuffer flipped = ByteBuffer.allocate(w * h * 4).order(ByteOrder.nativeOrder());
        byte[] row = new byte[w * 4];
        // Row h-1 goes first: with h=3, rows 2, 1, 0 become rows 0, 1, 2.
        for (int y = h - 1; y >= 0; y--) {
            pixels.position(y * w * 4);
            pixels.get(row);
            flipped.put(row);
        }
        flipped.position(0);
        for (FrameReader reader : readers) {
            // Each reader gets its own view at position 0 over the same bytes, so one reader's
            // reads never move another's position.
            IntBuffer frame = flipped.duplicate().order(ByteOrder.nativeOrder()).asIntBuffer();
            reader.onFrame(frame, w, h);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        // requestRender only schedules a draw; updateTexImage later runs on the GL thread.
        requestRender();
    }

    /** The GL surface is gone: the camera texture with it. */
    @Override
    public void surfaceDestroyed(android.view.SurfaceHolder holder) {
        // Cleared first so later readFrame calls get a blank frame instead of waiting for a draw
        // that never comes.
        glRunning = false;
        // Release runs on the GL thread, where the GL objects were made.
        queueEvent(this::releaseGl);
        super.surfaceDestroyed(holder);
    }

    private void releaseGl() {
        // The field is nulled at the end, so a later onDrawFrame only clears the screen.
        deleteFrameBuffer();
        if (drawnFilter != null) {
            drawnFilter.destroy();
        }
        if (passThrough != null) {
            passThrough.destroy();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    private void deleteFrameBuffer() {
        // A call before onSurfaceChanged, or a second call, finds 0 and does nothing.
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            frameBuffer = 0;
            frameTexture = 0;
        }
    }

    private static int program(String vertex, String fragment) {
        int vs = shader(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = shader(GLES20.GL_FRAGMENT_SHADER, fragment);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        // Shaders can be deleted once linked; GL keeps them while the program uses them.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return program;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
