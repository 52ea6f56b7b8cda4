// Stand-in for Minecraft 1.16.5: a chat text, with its JSON serializer.
package net.minecraft.util.text;

public interface ITextComponent {
    String getString();

    class Serializer {
        public static String func_150696_a(ITextComponent text) {
            // Writes only the plain string, dropping colour and appended texts, unlike the game's
            // full JSON.
            return "{\"text\":\"" + text.getString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        }

        public static IFormattableTextComponent func_240643_a_(String json) {
            String body = json.substring(json.indexOf(":\"") + 2, json.lastIndexOf('"'));
            return new StringTextComponent(body.replace("\\\"", "\"").replace("\\\\", "\\"));
        }
    }
}
