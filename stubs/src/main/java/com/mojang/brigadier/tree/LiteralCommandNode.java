// Stand-in for Mojang's brigadier LiteralCommandNode: a tree node matched by one exact word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        // Brigadier's LiteralCommandNode does not check its literal, but this stub throws for
        // null, empty or spaced literals.
        if (literal == null || literal.isEmpty() || literal.indexOf(' ') >= 0) {
            throw new IllegalArgumentException("Invalid literal: '" + literal + "'");
        }
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public String toString() {
        return "<literal " + literal + ">";
    }
}
