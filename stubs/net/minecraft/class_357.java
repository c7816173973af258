// Stand-in for Minecraft's class_357 (Yarn: SliderWidget), only what the mod calls: a value in 0..1
// set from the mouse x by a click or a drag.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
        setValueFromMouse(mouseX);
    }

    private void setValueFromMouse(double mouseX) {
        // The 4px knob half-width is left out at each end, so the ends are reachable.
        double old = field_22753;
        field_22753 = Math.max(0.0D, Math.min(1.0D, (mouseX - (method_46426() + 4)) / (width - 8)));
        if (field_22753 != old) {
            method_25344();
            method_25346();
        }
    }
}
