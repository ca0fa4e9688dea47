package dev.quadevia.stella;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import stubs.paper.PaperHost;

/**
 * Runs the plugin (target/classes, found by its plugin.yml) in the Paper host on a server folder,
 * typing console lines as a person would and collecting what the console shows.
 */
final class PaperServer implements AutoCloseable {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final PaperHost host;
    private int read;

    PaperServer(Path folder, String... options) throws Exception {
        PrintStream out = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        java.util.List<String> o = java.util.List.of(options);
        host = new PaperHost(folder, !o.contains("--no-placeholderapi"), !o.contains("--no-luckperms"), out);
        host.start(Path.of("target/classes"));
    }

    PaperHost host() {
        return host;
    }

    /** Types the lines (one tick after each) and returns what they printed. */
    String run(String... lines) {
        for (String line : lines) {
            host.line(line);
            host.tick();
        }
        return output();
    }

    /** Ticks until the console has shown text (at most 10 s), and returns all new output. */
    String await(String text) throws InterruptedException {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 200 && !seen.toString().contains(text); i++) {
            Thread.sleep(50);
            host.tick();
            seen.append(output());
        }
        return seen.toString();
    }

    /** Output since the last call. */
    synchronized String output() {
        String all = buffer.toString(StandardCharsets.UTF_8);
        String fresh = all.substring(read);
        read = all.length();
        return fresh;
    }

    @Override
    public void close() {
        host.stop();
    }
}
