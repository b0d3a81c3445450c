package blur;

import android.graphics.PointF;
import android.opengl.GLES20;

import filter.CameraFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The focus blur ("tilt-shift") behind the blur view: sharp in a circle round a centre, blurred
 * more the farther a point lies outside it. Centre in texture coordinates (0..1), size the sharp
 * circle's radius as a fraction of the picture. effect.BlurFilter is the one that is built;
 * callers look it up by this class.
 */
public class BlurFilter extends CameraFilter {
    private final FocusBlurPass pass;

    /** @param maxRadius the widest blur, in texture coordinates */
    protected BlurFilter(float maxRadius) {
        super("Blur", 0, 0, new FocusBlurPass(maxRadius));
        this.pass = (FocusBlurPass) passes().get(0);
    }

    public void setBlurCenter(float x, float y) {
        pass.center.set(x, y);
        pass.update();
    }

    public void setBlurSize(float size) {
        pass.size = size;
        pass.update();
    }

    /** One shader pass: 13 taps on a disc whose radius grows with the distance outside the circle. */
    private static class FocusBlurPass extends GPUImageFilter {
        private static final String SHADER = ""
                + "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform highp vec2 center;\n"
                + "uniform highp float size;\n"
                + "uniform highp float maxRadius;\n"
                + "void main() {\n"
                + "  highp float d = distance(textureCoordinate, center);\n"
                + "  highp float r = clamp((d - size) / max(size, 0.05), 0.0, 1.0) * maxRadius;\n"
                + "  lowp vec4 sum = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  for (int i = 0; i < 12; i++) {\n"
                + "    highp float a = float(i) * 0.5235988;\n"
                + "    highp float k = (mod(float(i), 2.0) + 1.0) * 0.5;\n"
                + "    sum += texture2D(inputImageTexture, textureCoordinate + vec2(cos(a), sin(a)) * r * k);\n"
                + "  }\n"
                + "  gl_FragColor = sum / 13.0;\n"
                + "}\n";
        final PointF center = new PointF(0.5f, 0.5f);
        float size = 0.2f;
        private final float maxRadius;
        private int centerLocation, sizeLocation, maxRadiusLocation;

        FocusBlurPass(float maxRadius) {
            super(NO_FILTER_VERTEX_SHADER, SHADER);
            this.maxRadius = maxRadius;
        }

        @Override
        public void onInit() {
            super.onInit();
            centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
            sizeLocation = GLES20.glGetUniformLocation(getProgram(), "size");
            maxRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "maxRadius");
        }

        @Override
        public void onInitialized() {
            super.onInitialized();
            update();
        }

        void update() {
            if (isInitialized()) {
                setPoint(centerLocation, center);
                setFloat(sizeLocation, size);
                setFloat(maxRadiusLocation, maxRadius);
            }
        }
    }
}
