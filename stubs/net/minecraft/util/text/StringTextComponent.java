// Stand-in for Minecraft 1.16.5: a plain text with a colour and appended texts.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public class StringTextComponent implements IFormattableTextComponent {
    private final String text;
    private final List<ITextComponent> siblings = new ArrayList<>();
    private TextFormatting formatting;

    public StringTextComponent(String text) {
        this.text = text;
    }

    @Override
    public IFormattableTextComponent func_240699_a_(TextFormatting formatting) {
        this.formatting = formatting;
        return this;
    }

    @Override
    public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder all = new StringBuilder(text);
        siblings.forEach(s -> all.append(s.getString()));
        return all.toString();
    }

    @Override
    public String toString() {
        // Gives the plain string, where the game's toString lists text, siblings and style.
        return getString();
    }
}
