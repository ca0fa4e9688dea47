/* Stand-in for Minecraft's TextColor (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

/** TextColor: an RGB colour. */
public final class class_5251 {

    private final int rgb;

    private class_5251(int rgb) {
        this.rgb = rgb;
    }

    /** fromRgb */
    public static class_5251 method_27717(int rgb) {
        return new class_5251(rgb & 0xFFFFFF);
    }

    /** getRgb */
    public int method_27716() {
        return rgb;
    }

    @Override
    public String toString() {
        return String.format("#%06X", rgb);
    }
}
