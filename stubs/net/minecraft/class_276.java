// Stand-in for Minecraft's class_276 (Yarn: Framebuffer): a real GL framebuffer object with colour and
// depth textures, made in a hidden GLFW window that the first framebuffer creates (Xvfb and Mesa
// serve it on a machine without a screen).
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL30;

public abstract class class_276 {
    private static long window;

    public int field_1482;
    public int field_1481;
    public int field_1480;
    public int field_1477;
    public int field_1476 = -1;
    private final boolean useDepth;
    private int colorAttachment = -1;
    private int depthAttachment = -1;
    private final float[] clearColor = {1.0F, 1.0F, 1.0F, 0.0F};

    protected class_276(boolean useDepth) {
        this.useDepth = useDepth;
    }

    public static void ensureGlContext() {
        if (window != 0) {
            return;
        }
        if (!GLFW.glfwInit()) {
            throw new IllegalStateException("GLFW could not start (no display?)");
        }
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        window = GLFW.glfwCreateWindow(16, 16, "stand-in", 0, 0);
        if (window == 0) {
            throw new IllegalStateException("No GL window");
        }
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
    }

    /**
     * onMac is ignored; the game passes this flag to its clear, which then calls glGetError.
     */
    public void method_1234(int width, int height, boolean onMac) {
        ensureGlContext();
        if (field_1476 >= 0) {
            GL30.glDeleteFramebuffers(field_1476);
            GL30.glDeleteTextures(colorAttachment);
            if (depthAttachment >= 0) {
                GL30.glDeleteTextures(depthAttachment);
            }
        }
        field_1482 = field_1480 = width;
        field_1481 = field_1477 = height;
        field_1476 = GL30.glGenFramebuffers();
        colorAttachment = texture(GL30.GL_RGBA8, GL30.GL_RGBA, GL30.GL_UNSIGNED_BYTE);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_1476);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL30.GL_TEXTURE_2D, colorAttachment, 0);
        if (useDepth) {
            depthAttachment = texture(GL30.GL_DEPTH_COMPONENT24, GL30.GL_DEPTH_COMPONENT, GL30.GL_FLOAT);
            GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL30.GL_TEXTURE_2D, depthAttachment, 0);
        }
        if (GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER) != GL30.GL_FRAMEBUFFER_COMPLETE) {
            throw new IllegalStateException("Framebuffer incomplete");
        }
        // The framebuffer stays bound when this returns, whereas the game binds the default
        // framebuffer again at the end of a resize.
        clear();
    }

    /**
     * No filter or wrap mode is set, so the default mipmapped minifying filter applies, unlike the
     * game, which sets nearest filtering and clamping.
     */
    private int texture(int internalFormat, int format, int type) {
        int id = GL30.glGenTextures();
        GL30.glBindTexture(GL30.GL_TEXTURE_2D, id);
        GL30.glTexImage2D(GL30.GL_TEXTURE_2D, 0, internalFormat, field_1482, field_1481, 0, format, type, (java.nio.ByteBuffer) null);
        return id;
    }

    public void method_1236(float red, float green, float blue, float alpha) {
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }

    public void clear() {
        method_1235(true);
        GL30.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        GL30.glClearDepth(1.0);
        GL30.glClear(GL30.GL_COLOR_BUFFER_BIT | GL30.GL_DEPTH_BUFFER_BIT);
    }

    public void method_1235(boolean setViewport) {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_1476);
        if (setViewport) {
            GL30.glViewport(0, 0, field_1480, field_1477);
        }
    }

    public int method_30277() {
        return colorAttachment;
    }

    public int method_30278() {
        return depthAttachment;
    }
}
