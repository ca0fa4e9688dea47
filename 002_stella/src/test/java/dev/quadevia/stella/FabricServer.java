package dev.quadevia.stella;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import stubs.fabric.FabricHost;

/**
 * Runs the mod (target/classes, found by its fabric.mod.json) in the Fabric host on a server
 * folder, typing console lines as a person would and collecting what the console shows.
 */
final class FabricServer implements AutoCloseable {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final FabricHost host;
    private int read;

    FabricServer(Path folder, boolean placeholderApi) throws Exception {
        host = new FabricHost(folder, placeholderApi, new PrintStream(buffer, true, StandardCharsets.UTF_8));
        host.start(Path.of("target/classes"));
    }

    FabricServer(Path folder) throws Exception {
        this(folder, true);
    }

    FabricHost host() {
        return host;
    }

    /** Types the lines and returns what they printed. */
    String run(String... lines) {
        for (String line : lines) host.line(line);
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
