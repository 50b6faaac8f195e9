// Stand-in for the host (Brigadier): a one-word argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
    public static ArgumentType<String> word() { return word -> word; }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    private StringArgumentType() { }
}
