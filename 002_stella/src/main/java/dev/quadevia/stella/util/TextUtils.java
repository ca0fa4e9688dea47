package dev.quadevia.stella.util;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_5251;

/**
 * Turns "&amp;" codes and #RRGGBB colors into styled text, the way the Paper build formats chat.
 */
public final class TextUtils {

    private TextUtils() {}

    /**
     * A color (a color code or #RRGGBB) starts a fresh style, as in the game's legacy codes, so it
     * clears bold and the like; a modifier code adds to the current style and &amp;r resets it.
     * Codes that are not known stay as typed. Null gives empty text; text of codes alone gives
     * empty text in their style, so what is appended to it (a name after a team prefix) takes it.
     */
    public static class_5250 parse(String input) {
        class_5250 out = class_2561.method_43473();
        if (input == null) return out;
        class_2583 style = class_2583.field_24360;
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            class_124 code = c == '&' && i + 1 < input.length() ? class_124.method_544(input.charAt(i + 1)) : null;
            int rgb = c == '#' && i + 7 <= input.length() ? parseHex(input.substring(i, i + 7)) : -1;
            if (code == null && rgb < 0) {
                run.append(c);
                continue;
            }
            flush(out, run, style);
            if (rgb >= 0) {
                style = class_2583.field_24360.method_27703(class_5251.method_27717(rgb));
                i += 6;
            } else {
                style = code.method_543() ? class_2583.field_24360.method_27706(code) : style.method_27706(code);
                i++;
            }
        }
        flush(out, run, style);
        if (out.method_10855().isEmpty()) out.method_10862(style);
        return out;
    }

    private static void flush(class_5250 out, StringBuilder run, class_2583 style) {
        if (run.isEmpty()) return;
        out.method_10852(class_2561.method_43470(run.toString()).method_10862(style));
        run.setLength(0);
    }

    /**
     * The RGB value of "#RRGGBB", or -1 when the text is not exactly that.
     */
    public static int parseHex(String hex) {
        if (hex == null || !hex.matches("#[A-Fa-f0-9]{6}")) return -1;
        return Integer.parseInt(hex.substring(1), 16);
    }

    /**
     * The color code whose RGB value is closest to rgb (plain squared distance).
     */
    public static class_124 nearestFormatting(int rgb) {
        class_124 best = class_124.field_1068;
        long bestDistance = Long.MAX_VALUE;
        for (class_124 f : class_124.values()) {
            if (!f.method_543()) continue;
            int other = f.method_532();
            long dr = ((rgb >> 16) & 0xFF) - ((other >> 16) & 0xFF);
            long dg = ((rgb >> 8) & 0xFF) - ((other >> 8) & 0xFF);
            long db = (rgb & 0xFF) - (other & 0xFF);
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = f;
            }
        }
        return best;
    }
}
