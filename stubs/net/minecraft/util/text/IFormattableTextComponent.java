// Stand-in for Minecraft 1.16.5: a text that takes a colour and appended texts.
package net.minecraft.util.text;

public interface IFormattableTextComponent extends ITextComponent {
    IFormattableTextComponent func_240699_a_(TextFormatting formatting);

    IFormattableTextComponent func_230529_a_(ITextComponent sibling);
}
