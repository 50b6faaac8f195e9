// Stand-in for the host (Brigadier): a number argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class DoubleArgumentType {
    public static ArgumentType<Double> doubleArg() {
        return word -> {
            try {
                // Unlike Brigadier, whose reader takes only digits, dots and minus signs, this
                // also accepts words such as NaN or 1e3.
                return Double.parseDouble(word);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Expected a number, got '" + word + "'");
            }
        };
    }

    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }

    private DoubleArgumentType() { }
}
