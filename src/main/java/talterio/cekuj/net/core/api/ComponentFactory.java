/*
 * Builder for a clickable, hoverable BungeeCord chat component. Callers set the text, an optional
 * hover string and an optional click event through chained setters, then call chatFormat. The
 * fields persist after building, so repeated chatFormat calls return matching components.
 */
package talterio.cekuj.net.core.api;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

public class ComponentFactory {
    private ClickEvent clickEvent;
    private String text;
    private String hover;

    public TextComponent chatFormat() {
        TextComponent component = new TextComponent();
        // The main text is set verbatim, so section color codes in it are not parsed, unlike the
        // hover text.
        component.setText(getText());

        if (getHover() != null) {
            // Legacy section codes in the hover string are converted into styled components, so
            // "§cWarning" shows in red.
            BaseComponent[] hoverText = TextComponent.fromLegacyText(getHover());
            component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Content[]{
                    new Text(hoverText)
            }));

        }
        // With no event set, the component has no click action.
        if (getClickEvent() != null) {
            component.setClickEvent(getClickEvent());
        }
        return component;
    }

    public ComponentFactory  setText(String text) {
        this.text = text;
        return this;
    }

    public ComponentFactory setEvent(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
        return this;
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public ComponentFactory setHover(String hover) {
        this.hover = hover;
        return this;
    }


    private String getHover() {
        return hover;
    }

    private String getText() {
        return text;
    }
}
