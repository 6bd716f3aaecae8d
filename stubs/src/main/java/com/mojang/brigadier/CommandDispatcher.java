// Stand-in for Mojang's brigadier CommandDispatcher: holds the command tree and runs space-separated literal input against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    /** Adds the literal's tree under the root, merging with a same-named node already there; returns the node in the tree. */
    @SuppressWarnings("unchecked")
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        CommandNode<S> inTree = root.getChild(built.getName());
        return inTree instanceof LiteralCommandNode ? (LiteralCommandNode<S>) inTree : built;
    }

    /**
     * Runs input such as "acdefense on" (no leading '/'). Words are separated by single spaces
     * and matched against literal children; a node whose requirement fails for the source is
     * treated as absent.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        if (input == null) {
            throw new NullPointerException("input");
        }
        CommandNode<S> node = root;
        int cursor = 0;
        String[] words = input.split(" ", -1);
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            CommandNode<S> child = word.isEmpty() ? null : node.getChild(word);
            if (child == null || !child.canUse(source)) {
                if (i == 0) {
                    throw CommandSyntaxException.of("Unknown command", input, cursor);
                }
                throw CommandSyntaxException.of("Incorrect argument for command", input, cursor);
            }
            node = child;
            cursor += word.length() + 1;
        }
        Command<S> command = node.getCommand();
        if (command == null) {
            throw CommandSyntaxException.of("Unknown or incomplete command", input, input.length());
        }
        return command.run(new CommandContext<>(source));
    }
}
