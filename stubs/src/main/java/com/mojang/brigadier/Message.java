// Stand-in for Mojang's brigadier Message: a piece of text a command error or reply can carry.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
