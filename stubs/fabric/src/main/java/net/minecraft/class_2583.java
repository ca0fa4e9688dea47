/* Stand-in for Minecraft's Style (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

/** Style: an optional colour and the five modifiers; immutable, each with-method gives a new one. */
public final class class_2583 {

    /** EMPTY */
    public static final class_2583 field_24360 = new class_2583(null, false, false, false, false, false);

    private final class_5251 color;
    private final boolean bold, italic, underlined, strikethrough, obfuscated;

    private class_2583(class_5251 color, boolean bold, boolean italic, boolean underlined, boolean strikethrough, boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** Host side: the colour, or null. */
    public class_5251 color() {
        return color;
    }

    /** withColor */
    public class_2583 method_27703(class_5251 color) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** withFormatting: a colour sets the colour, a modifier turns it on, reset empties the style. */
    public class_2583 method_27706(class_124 f) {
        if (f == class_124.field_1070) return field_24360;
        if (f.method_543()) return method_27703(class_5251.method_27717(f.method_532()));
        return new class_2583(color, bold || f == class_124.field_1067, italic || f == class_124.field_1056,
                underlined || f == class_124.field_1073, strikethrough || f == class_124.field_1055,
                obfuscated || f == class_124.field_1051);
    }

    /** Modifier codes that are on, e.g. "lo", for the host's listings. */
    public String modifiers() {
        return (obfuscated ? "k" : "") + (bold ? "l" : "") + (strikethrough ? "m" : "") + (underlined ? "n" : "") + (italic ? "o" : "");
    }
}
