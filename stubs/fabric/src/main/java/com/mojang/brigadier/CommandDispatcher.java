/* Stand-in for Brigadier, part of the stubs/fabric host; not the library. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The command tree: parses a typed line word by word down the nodes the source may use, runs the
 * last node's command, or suggests what may come next.
 */
public class CommandDispatcher<S> {

    private record Parsed<S>(CommandNode<S> node, Map<String, Object> args, CommandSyntaxException error) {
    }

    private final CommandNode<S> root = new CommandNode<>("", null, null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parsed<S> parsed = parse(root, new StringReader(input), source, new HashMap<>());
        if (parsed.error() != null) throw parsed.error();
        if (parsed.node().getCommand() == null) throw unknown(input);
        return parsed.node().getCommand().run(new CommandContext<>(source, parsed.args()));
    }

    /** Suggestions for the last word of input (after its last space). */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int start = input.lastIndexOf(' ') + 1;
        Parsed<S> before = new Parsed<>(root, new HashMap<>(), null);
        if (start > 0) before = parse(root, new StringReader(input.substring(0, start - 1)), source, new HashMap<>());
        List<Suggestion> out = new ArrayList<>();
        if (before.error() != null) return CompletableFuture.completedFuture(new Suggestions(out));
        String typed = input.substring(start);
        for (CommandNode<S> child : before.node().getChildren()) {
            if (!child.canUse(source)) continue;
            // An argument node without custom suggestions offers nothing here. In Brigadier such a
            // node falls back to its argument type's own suggestions.
            if (child.getType() == null) {
                if (child.getName().startsWith(typed)) out.add(new Suggestion(child.getName()));
            } else if (child.getCustomSuggestions() != null) {
                out.addAll(child.getCustomSuggestions()
                        .getSuggestions(new CommandContext<>(source, before.args()), new SuggestionsBuilder(input, start))
                        .join().getList());
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(out));
    }

    /**
     * Tries node's children at the reader: a literal that matches the word hides the arguments
     * beside it; otherwise each argument is tried in turn, and the first whole parse wins.
     */
    private Parsed<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        List<CommandNode<S>> order = new ArrayList<>();
        for (CommandNode<S> c : node.getChildren()) if (c.getType() == null) order.add(c);
        for (CommandNode<S> c : node.getChildren()) if (c.getType() != null) order.add(c);
        for (CommandNode<S> child : order) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> next = new HashMap<>(args);
            try {
                if (child.getType() == null) {
                    if (!reader.readUnquotedString().equals(child.getName())) continue;
                } else {
                    next.put(child.getName(), child.getType().parse(reader));
                }
            } catch (CommandSyntaxException e) {
                error = e;
                continue;
            }
            if (!reader.canRead()) return new Parsed<>(child, next, null);
            // This steps over one character after a parsed word without checking that it is a
            // space. Brigadier requires a space there and otherwise reports that it expected an
            // argument separator.
            reader.setCursor(reader.getCursor() + 1);
            Parsed<S> deeper = parse(child, reader, source, next);
            if (deeper.error() == null || child.getType() == null) return deeper;
            error = deeper.error();
        }
        reader.setCursor(start);
        return new Parsed<>(node, args, error != null ? error : unknown(reader.getRemaining()));
    }

    private static CommandSyntaxException unknown(String at) {
        return new CommandSyntaxException("Unknown or incomplete command, see below for error: " + at + "<--[HERE]");
    }
}
