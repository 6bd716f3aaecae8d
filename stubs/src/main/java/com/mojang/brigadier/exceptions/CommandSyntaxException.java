// Stand-in for Mojang's brigadier CommandSyntaxException: a failed parse or dispatch, with its message and input position.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    private final transient Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        super(message == null ? null : message.getString());
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    public static CommandSyntaxException of(String text, String input, int cursor) {
        return new CommandSyntaxException(() -> text, input, cursor);
    }

    @Override
    public String getMessage() {
        String text = message == null ? "" : message.getString();
        if (input == null || cursor < 0) {
            return text;
        }
        // Brigadier shows only the last ten characters before the cursor, with "..." when it cuts,
        // but this stub shows the whole input up to the cursor.
        return text + " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
