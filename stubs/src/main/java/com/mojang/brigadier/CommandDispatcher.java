package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/**
 * Stand-in for Brigadier's dispatcher; not the real Brigadier. Walks the tree word by word,
 * literals before arguments, and runs the command of the node the input ends on.
 */
public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // This stub drops a leading slash, unlike Brigadier's dispatcher, which parses the input
        // as given.
        StringReader reader = new StringReader(input.startsWith("/") ? input.substring(1) : input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        reader.skipWhitespace();
        while (reader.canRead()) {
            node = step(node, reader, arguments, input);
            reader.skipWhitespace();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> step(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, String input)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = new StringReader(reader.getRemaining()).readUnquotedString();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null && child.getName().equals(word)) {
                reader.readUnquotedString();
                return child;
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() != null) {
                arguments.put(child.getName(), child.getType().parse(reader));
                if (reader.getCursor() > start) {
                    return child;
                }
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
