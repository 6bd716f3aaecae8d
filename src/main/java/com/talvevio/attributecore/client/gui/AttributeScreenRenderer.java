/*
 * Draws the contents of an AttributeScreen and handles its mouse clicks: category tabs, the player
 * model, a player info panel with two computed scores, a scrolling attribute list with its
 * scrollbar, and the per-attribute tooltip. All state lives in the screen, including position,
 * font, player, filtered entries, scroll offset, drag flag and current category. The renderer
 * reads it through the getters ending in ForRenderer and writes back only the hovered category,
 * the hovered entry, the drag flag and the scroll position. Drawing and click handling use the
 * same layout constants, so changing one without the other makes clicks miss what is drawn.
 * Tooltip rows get their sources from AttributeSources, fall back to modifier-name prefixes, and
 * merge modifiers that share a source and an operation.
 */
package com.talvevio.attributecore.client.gui;

import com.talvevio.attributecore.api.TypedAttribute;
import com.talvevio.attributecore.util.AttributeSources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;

public class AttributeScreenRenderer {

    /**
     * Player model anchor and size, relative to the screen's left and top. renderPlayer also
     * derives the mouse offsets from the anchor.
     */
    private static final int MODEL_X = 34;
    private static final int MODEL_Y = 77;
    private static final int MODEL_SCALE = 34;

    /**
     * Tabs sit in a vertical column left of the panel (x = -18). Tab i starts at y = 91 + i * 22,
     * giving 91, 113 and 135 for the three categories; mouseClicked repeats this formula.
     */
    private static final int TAB_X = -18;
    private static final int TAB_Y = 91;
    private static final int TAB_SIZE = 16;
    private static final int TAB_GAP = 6;

    /**
     * Rows are 14 high and at most 5 are shown, so the list spans 5 * 14 = 70 pixels from y = 87,
     * the same top and height as the scrollbar track.
     */
    private static final int LIST_X = 8;
    private static final int LIST_Y = 87;
    private static final int BOX_WIDTH = 155;
    private static final int BOX_HEIGHT = 14;
    private static final int VISIBLE_ROWS = 5;

    /**
     * The track sits at x = 165, two pixels right of the row boxes' right edge (8 + 155 = 163).
     */
    private static final int SCROLLBAR_WIDTH = 5;
    private static final int SCROLLBAR_X = 165;
    private static final int SCROLLBAR_Y = 87;
    private static final int SCROLLBAR_HEIGHT = 70;

    private static final float ATTR_TEXT_SCALE = 0.75F;

    /**
     * Info labels start at x = 61. Values are right-aligned to left + 162, which is hardcoded in
     * renderScoreLine and renderInfoLine rather than derived from these constants.
     */
    private static final int INFO_X = 61;
    private static final int INFO_NAME_Y = 12;
    private static final int INFO_STATS_START_Y = 22;
    private static final int INFO_LINE_GAP = 10;
    private static final float INFO_LABEL_SCALE = 0.75F;
    private static final float INFO_VALUE_SCALE = 0.75F;

    /**
     * Points per unit in the score formulas. A flat value of 4 scores 4 * 2 = 8; a percent-based
     * value of 0.1 scores 0.1 * 100 * 1 = 10.
     */
    private static final double OFFENSIVE_FLAT_POINTS = 2.0D;
    private static final double OFFENSIVE_PERCENT_POINTS = 1.0D;
    private static final double DEFENSIVE_FLAT_POINTS = 2.0D;
    private static final double DEFENSIVE_PERCENT_POINTS = 1.0D;

    /**
     * Source of all layout, player and list state; this class holds no mutable state of its own.
     */
    private final AttributeScreen screen;

    public AttributeScreenRenderer(AttributeScreen screen) {
        this.screen = screen;
    }

    /**
     * Each call takes the current mouse position, and the tab and list passes store hover results
     * in the screen for that same position.
     */
    public void render(GuiGraphics gfx, int mouseX, int mouseY) {
        renderCategoryTabs(gfx, mouseX, mouseY);
        renderPlayer(gfx, mouseX, mouseY);
        renderPlayerInfo(gfx);
        renderAttributeList(gfx, mouseX, mouseY);
        renderScrollbar(gfx, mouseX, mouseY);
    }
    private void renderPlayer(GuiGraphics gfx, int mouseX, int mouseY) {
        int left = screen.getLeftPosForRenderer();
        int top = screen.getTopPosForRenderer();
        // The two offset arguments are the model anchor minus the mouse position, with the
        // vertical one shifted 30 pixels up, so they change as the mouse moves.
        InventoryScreen.m_274545_(
                gfx,
                left + MODEL_X,
                top + MODEL_Y,
                MODEL_SCALE,
                left + MODEL_X - mouseX,
                top + MODEL_Y - 30 - mouseY,
                screen.getPlayerForRenderer()
        );
    }

    private double calculateOffensiveScore() {
        return calculateCategoryScore(AttributeCategories.Category.OFFENSIVE, OFFENSIVE_FLAT_POINTS, OFFENSIVE_PERCENT_POINTS);
    }

    private double calculateDefensiveScore() {
        return calculateCategoryScore(AttributeCategories.Category.DEFENSIVE, DEFENSIVE_FLAT_POINTS, DEFENSIVE_PERCENT_POINTS);
    }

    /**
     * Sums entries of one category across all attributes, not only the filtered list. Off-hand
     * entries are skipped, and negative values are clamped to 0 so they cannot lower the score.
     */
    private double calculateCategoryScore(AttributeCategories.Category category, double flatPointsPerUnit, double percentPointsPerUnit) {
        double total = 0.0D;

        for (AttributeScreen.AttrData data : screen.getAllAttrsForRenderer()) {
            if (data.category != category || data.isOffhand) {
                continue;
            }

            double value = Math.max(0.0D, data.modifiedValue);

            // Attack damage only counts for the main-hand entry
            if (data.attribute.equals(Attributes.f_22281_)) {
                if (!data.isMainAttack) {
                    continue;
                }

                // Attack damage always uses flat points, even if the entry is marked
                // percent-based.
                total += value * flatPointsPerUnit;
                continue;
            }

            // Percent-based values are stored as fractions, so they are scaled by 100 first: 0.25
            // becomes 25 points at 1 point per percent.
            if (data.isPercentBased) {
                total += value * 100.0D * percentPointsPerUnit;
            } else {
                total += value * flatPointsPerUnit;
            }
        }

        return total;
    }
    private void renderPlayerInfo(GuiGraphics gfx) {
        int left = screen.getLeftPosForRenderer();
        int top = screen.getTopPosForRenderer();
        Font font = screen.getFontForRenderer();

        // The display name is rebuilt as a plain string with new formatting, so any styling on the
        // original name is dropped.
        Component name = Component.m_237113_(screen.getPlayerForRenderer().m_7755_().getString())
                .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD);
        gfx.m_280614_(font, name, left + INFO_X, top + INFO_NAME_Y, 0xFFFFFF, false);

        // Five lines stacked 10 pixels apart from y = top + 22: attack score, defense score, world
        // days, play time and deaths.
        int y = top + INFO_STATS_START_Y;
        renderScoreLine(gfx, left, font, y, Component.m_237115_("attributecore.gui.attack_score"), calculateOffensiveScore());
        y += INFO_LINE_GAP;

        renderScoreLine(gfx, left, font, y, Component.m_237115_("attributecore.gui.defense_score"), calculateDefensiveScore());
        y += INFO_LINE_GAP;

        renderInfoLine(gfx, left, font, y,
                Component.m_237115_("attributecore.gui.world_days"),
                Component.m_237113_(Long.toString(screen.getMenuForRenderer().getWorldDays())));
        y += INFO_LINE_GAP;

        renderInfoLine(gfx, left, font, y,
                Component.m_237115_("attributecore.gui.play_time"),
                Component.m_237113_(formatTicksToTime(screen.getMenuForRenderer().getPlayTimeTicks())));
        y += INFO_LINE_GAP;

        renderInfoLine(gfx, left, font, y,
                Component.m_237115_("attributecore.gui.deaths"),
                Component.m_237113_(Integer.toString(screen.getMenuForRenderer().getDeaths())));
    }

    private void renderScoreLine(GuiGraphics gfx, int left, Font font, int y, Component label, double score) {
        drawScaledString(gfx, font, label.getString(), left + INFO_X, y, INFO_LABEL_SCALE, 0xB8B8B8);

        // The score is rounded to a whole number for display, so 12.5 shows as 13 and 12.4 as 12.
        String scoreText = Integer.toString((int) Math.round(score));
        // The font width is measured unscaled, then scaled by 0.75 so right-alignment matches the
        // drawn size. A 20-pixel string takes 15 pixels, so it starts at left + 147.
        int valueWidth = Math.round(font.m_92895_(scoreText) * INFO_VALUE_SCALE);

        drawScaledString(
                gfx,
                font,
                scoreText,
                left + 162 - valueWidth,
                y,
                INFO_VALUE_SCALE,
                0x55FFFF
        );
    }

    private void renderInfoLine(GuiGraphics gfx, int left, Font font, int y, Component label, Component value) {
        drawScaledString(gfx, font, label.getString(), left + INFO_X, y, INFO_LABEL_SCALE, 0xB8B8B8);

        // Same right-alignment as renderScoreLine, with the value already supplied as a component.
        int valueWidth = Math.round(font.m_92895_(value.getString()) * INFO_VALUE_SCALE);
        drawScaledString(
                gfx,
                font,
                value.getString(),
                left + 162 - valueWidth,
                y,
                INFO_VALUE_SCALE,
                0xFFFFFF
        );
    }

    /**
     * At 20 ticks per second, 90000 ticks is 4500 s, which gives "1h 15m". Under an hour only
     * minutes show, so 1199 ticks (59 s) gives "0m". Negative input is treated as 0.
     */
    private String formatTicksToTime(long ticks) {
        long safeTicks = Math.max(0L, ticks);
        long totalSeconds = safeTicks / 20L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds % 3600L) / 60L;

        return hours > 0L ? hours + "h " + minutes + "m" : minutes + "m";
    }

    private void renderCategoryTabs(GuiGraphics gfx, int mouseX, int mouseY) {
        int left = screen.getLeftPosForRenderer();
        int top = screen.getTopPosForRenderer();

        // Order must match the symbols array and the array in mouseClicked, because index i picks
        // both the position and the category.
        AttributeCategories.Category[] categories = {
                AttributeCategories.Category.OFFENSIVE,
                AttributeCategories.Category.DEFENSIVE,
                AttributeCategories.Category.UTILITY
        };

        Component[] symbols = {
                Component.m_237115_("attributecore.tab.offensive"),
                Component.m_237115_("attributecore.tab.defensive"),
                Component.m_237115_("attributecore.tab.utility")
        };

        for (int i = 0; i < categories.length; i++) {
            int x = left + TAB_X;
            int y = top + TAB_Y + i * (TAB_SIZE + TAB_GAP);

            boolean selected = screen.getCurrentCategoryForRenderer() == categories[i];
            // Bounds are inclusive on both ends. Hovering writes the category to the screen, but
            // nothing here clears it when the mouse leaves.
            boolean hovered = mouseX >= x && mouseX <= x + TAB_SIZE
                    && mouseY >= y && mouseY <= y + TAB_SIZE;

            if (hovered) {
                screen.setHoveredCategoryForRenderer(categories[i]);
            }

            // Selected takes precedence over hovered for the fill and the borderLight colour;
            // borderDark only tells selected from not selected.
            int bg = selected ? 0xFF586779 :
                    hovered ? 0xFF4A4F57 :
                            0xFF2F3338;

            int borderLight = selected ? 0xFFD6E2F0 :
                    hovered ? 0xFFC8CDD4 :
                            0xFF9DA3AA;

            int borderDark = selected ? 0xFF2C3440 :
                    0xFF15181C;

            gfx.m_280509_(x, y, x + TAB_SIZE, y + TAB_SIZE, bg);
            // Top and left edges use borderLight and the bottom and right edges use borderDark,
            // each one pixel wide, drawn over the fill.
            gfx.m_280509_(x, y, x + TAB_SIZE, y + 1, borderLight);
            gfx.m_280509_(x, y, x + 1, y + TAB_SIZE, borderLight);
            gfx.m_280509_(x + TAB_SIZE - 1, y, x + TAB_SIZE, y + TAB_SIZE, borderDark);
            gfx.m_280509_(x, y + TAB_SIZE - 1, x + TAB_SIZE, y + TAB_SIZE, borderDark);

            // Centred on x + 8 at 80% scale, 4 pixels below the tab top.
            drawScaledCenteredComponent(
                    gfx,
                    screen.getFontForRenderer(),
                    symbols[i],
                    x + TAB_SIZE / 2,
                    y + 4,
                    0.8F,
                    0xFFFFFF
            );
        }
    }
    private void renderAttributeList(GuiGraphics gfx, int mouseX, int mouseY) {
        int left = screen.getLeftPosForRenderer();
        int top = screen.getTopPosForRenderer();
        Font font = screen.getFontForRenderer();

        // Rows shown are indices start to start + 4, clamped to the list size. With 3 entries and
        // offset 0, only rows 0 to 2 are drawn.
        int start = screen.getScrollOffsetForRenderer();
        List<AttributeScreen.AttrData> attrs = screen.getFilteredAttrsForRenderer();
        int end = Math.min(start + VISIBLE_ROWS, attrs.size());

        // Cleared before the loop so the hovered entry is null when no visible row is under the
        // mouse this frame.
        screen.setHoveredAttrForRenderer(null);

        for (int i = start; i < end; i++) {
            AttributeScreen.AttrData data = attrs.get(i);

            int x = left + LIST_X;
            // y depends on the row's position on screen, not its list index: with offset 3, entry
            // 5 is row 2 at top + 87 + 28.
            int y = top + LIST_Y + ((i - start) * BOX_HEIGHT);

            boolean hovered = mouseX >= x && mouseX <= x + BOX_WIDTH
                    && mouseY >= y && mouseY <= y + BOX_HEIGHT;

            int bgColor = hovered ? 0xFF35383C : 0xFF2B2D30;
            gfx.m_280509_(x, y, x + BOX_WIDTH, y + BOX_HEIGHT, bgColor);

            gfx.m_280509_(x, y, x + BOX_WIDTH, y + 1, 0xFFB8B8B8);
            gfx.m_280509_(x, y, x + 1, y + BOX_HEIGHT, 0xFFB8B8B8);
            gfx.m_280509_(x + BOX_WIDTH - 1, y, x + BOX_WIDTH, y + BOX_HEIGHT, 0xFF101010);
            gfx.m_280509_(x, y + BOX_HEIGHT - 1, x + BOX_WIDTH, y + BOX_HEIGHT, 0xFF101010);

            // The value is right-aligned 5 pixels inside the box. Its scaled width also limits how
            // much room the name gets.
            int valueWidth = Math.round(font.m_92895_(data.displayValue) * ATTR_TEXT_SCALE);
            int valueX = x + BOX_WIDTH - valueWidth - 5;
            int valueY = y + 4;

            drawScaledString(gfx, font, data.displayValue, valueX, valueY, ATTR_TEXT_SCALE, getValueColor(data));

            // Name is clipped to the first wrapped line so it fits beside the value
            int nameMaxWidth = (int) ((BOX_WIDTH - valueWidth - 14) / ATTR_TEXT_SCALE);
            List<FormattedCharSequence> lines = font.m_92923_(data.displayName, nameMaxWidth);
            // An empty wrap result would make get(0) throw, so the empty sequence is drawn
            // instead.
            FormattedCharSequence line = lines.isEmpty() ? FormattedCharSequence.f_13691_ : lines.get(0);

            // The name shares the value's baseline (y + 4) and starts 5 pixels in from the box's
            // left edge.
            drawScaledSequence(gfx, font, line, x + 5, valueY, ATTR_TEXT_SCALE, 0xFFFFFF);

            if (hovered) {
                screen.setHoveredAttrForRenderer(data);
            }
        }
    }

    private void renderScrollbar(GuiGraphics gfx, int mouseX, int mouseY) {
        int left = screen.getLeftPosForRenderer();
        int top = screen.getTopPosForRenderer();

        int x = left + SCROLLBAR_X;
        int y = top + SCROLLBAR_Y;

        gfx.m_280509_(x, y, x + SCROLLBAR_WIDTH, y + SCROLLBAR_HEIGHT, 0xFF1E1F22);
        gfx.m_280509_(x, y, x + SCROLLBAR_WIDTH, y + 1, 0xFF9B9B9B);
        gfx.m_280509_(x, y, x + 1, y + SCROLLBAR_HEIGHT, 0xFF9B9B9B);
        gfx.m_280509_(x + SCROLLBAR_WIDTH - 1, y, x + SCROLLBAR_WIDTH, y + SCROLLBAR_HEIGHT, 0xFF0C0C0C);
        gfx.m_280509_(x, y + SCROLLBAR_HEIGHT - 1, x + SCROLLBAR_WIDTH, y + SCROLLBAR_HEIGHT, 0xFF0C0C0C);

        // Thumb size and position come from the screen, which owns the scroll math. This method
        // only draws the values it is given.
        int thumbHeight = screen.getScrollThumbHeightForRenderer();
        int thumbY = screen.getScrollThumbYForRenderer();

        // Thumb hover tests the thumb's vertical span, and horizontally the whole track width.
        boolean hovered = mouseX >= x && mouseX <= x + SCROLLBAR_WIDTH
                && mouseY >= thumbY && mouseY <= thumbY + thumbHeight;
        boolean dragging = screen.isDraggingScrollForRenderer();

        // Dragging takes precedence over hover for the thumb fill and its light edge.
        int thumbColor = dragging ? 0xFF8FA6BF : hovered ? 0xFF7E8794 : 0xFF68707A;
        int thumbLight = dragging ? 0xFFE1ECF7 : 0xFFC9D0D8;
        int thumbDark = 0xFF2A2F36;

        // The thumb is inset by one pixel on each side so the track's border stays visible.
        gfx.m_280509_(x + 1, thumbY, x + SCROLLBAR_WIDTH - 1, thumbY + thumbHeight, thumbColor);
        gfx.m_280509_(x + 1, thumbY, x + SCROLLBAR_WIDTH - 1, thumbY + 1, thumbLight);
        gfx.m_280509_(x + 1, thumbY, x + 2, thumbY + thumbHeight, thumbLight);
        gfx.m_280509_(x + SCROLLBAR_WIDTH - 2, thumbY, x + SCROLLBAR_WIDTH - 1, thumbY + thumbHeight, thumbDark);
        gfx.m_280509_(x + 1, thumbY + thumbHeight - 1, x + SCROLLBAR_WIDTH - 1, thumbY + thumbHeight, thumbDark);
    }

    /**
     * Builds and draws the tooltip for one entry. It returns without drawing when the player has
     * no instance of the entry's attribute. Off-hand entries use a fixed base of 1.00, list only
     * modifiers that AttributeSources labels "Off Hand", and show the row's value as the total. All other
     * entries show base, grouped modifiers and a total.
     */
    public void renderAttributeTooltip(GuiGraphics gfx, int mouseX, int mouseY, AttributeScreen.AttrData data) {
        Player player = screen.getPlayerForRenderer();

        // An attribute the player does not have yields no instance, and the method then draws
        // nothing.
        AttributeInstance inst = player.m_21051_(data.attribute);
        if (inst == null) {
            return;
        }

        double base = inst.m_22115_();
        double current = inst.m_22135_();

        List<Component> lines = new ArrayList<>();

        lines.add(data.displayName.m_6881_().m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));

        // Off-hand entries use one shared description key; other entries append ".desc" to the
        // attribute's description id.
        String descriptionKey = data.isOffhand
                ? "attributecore.gui.offhand.desc"
                : data.attribute.m_22087_() + ".desc";

        // The description line is added only when this check on the key passes, so attributes
        // without a description text get no line.
        if (I18n.m_118936_(descriptionKey)) {
            lines.add(Component.m_237115_(descriptionKey).m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        }

        lines.add(Component.m_237119_());

        if (data.isOffhand) {
            // The base is fixed text here and is not read from the instance's base value.
            lines.add(buildTooltipLine("attributecore.gui.attr.base", "1.00", ChatFormatting.GRAY));
            // Sources are rebuilt from the player on every tooltip draw and matched by modifier
            // id.
            Map<UUID, String> modifiersToSources = new HashMap<>();
            AttributeSources.extractAll(player, modifiersToSources);

            for (AttributeModifier mod : inst.m_22122_()) {
                String source = modifiersToSources.get(mod.m_22209_());
                // A modifier with no recorded source gives null here, which never equals "off
                // hand", so it is skipped.
                if (!"off hand".equalsIgnoreCase(source)) {
                    continue;
                }

                double amount = mod.m_22218_();
                // Amounts within 1e-6 of zero are left out of the list.
                if (Math.abs(amount) > 1.0E-6D) {
                    MutableComponent line = Component.m_237113_("  " + formatModifierAmount(data.attribute, mod));

                    // The source tag appears only while shift is held; the tag is always "off
                    // hand" in some letter case.
                    if (screen.hasShiftDownForRenderer()) {
                        line.m_7220_(Component.m_237113_(" [" + source + "]"));
                    }

                    lines.add(line.m_130940_(getContributionColor(amount)));
                }
            }

            // The total is the entry's own modified value to two decimals, not a sum of the lines
            // listed above.
            lines.add(buildTooltipLine(
                    "attributecore.gui.attr.total",
                    String.format(Locale.ROOT, "%.2f", data.modifiedValue),
                    ChatFormatting.AQUA
            ));
        } else {
            lines.add(buildTooltipLine(
                    "attributecore.gui.attr.base",
                    AttributeFormatter.format(data.attribute, base),
                    ChatFormatting.GRAY
            ));

            // Each group's amount is the sum of its members, so two +2 and +3 modifiers from one
            // source with the same operation show as a single "+5".
            for (ModifierGroup group : groupModifiers(inst, data.attribute, player)) {
                AttributeModifier modifier = group.toDisplayModifier();
                double amount = modifier.m_22218_();
                String source = group.getSource();

                MutableComponent line = Component.m_237113_("  " + formatModifierAmount(data.attribute, modifier));

                // Groups whose source resolved to "unknown" are listed without a tag.
                if (source != null && !source.isBlank() && !"unknown".equalsIgnoreCase(source)) {
                    line.m_7220_(Component.m_237113_(" [" + source + "]"));
                }

                lines.add(line.m_130940_(getContributionColor(amount)));
            }

            // Main-hand item modifiers that are not applied to the instance yet
            if (data.isMainAttack || data.attribute.equals(Attributes.f_22281_)) {
                ItemStack mainHand = player.m_21205_();

                for (Map.Entry<Attribute, AttributeModifier> entry : mainHand.m_41638_(EquipmentSlot.MAINHAND).entries()) {
                    if (!entry.getKey().equals(Attributes.f_22281_)) {
                        continue;
                    }

                    AttributeModifier itemModifier = entry.getValue();

                    // Matched by modifier id, so an item modifier already on the instance is not
                    // listed twice.
                    boolean alreadyListed = inst.m_22122_().stream()
                            .anyMatch(existing -> existing.m_22209_().equals(itemModifier.m_22209_()));

                    if (!alreadyListed) {
                        MutableComponent line = Component.m_237113_("  "
                                + formatModifierAmount(data.attribute, itemModifier) + " [Main Hand]");

                        lines.add(line.m_130940_(getContributionColor(itemModifier.m_22218_())));
                    }
                }
            }

            lines.add(buildTooltipLine(
                    "attributecore.gui.attr.total",
                    formatTooltipTotal(data, current),
                    ChatFormatting.AQUA
            ));
        }

        // The copy hint and the providing mod close every tooltip, for off-hand and regular
        // entries alike.
        lines.add(Component.m_237119_());
        lines.add(Component.m_237115_("attributecore.gui.attr.copy_hint").m_130940_(ChatFormatting.DARK_GRAY));
        lines.add(
                Component.m_237115_("attributecore.gui.attr.source")
                        .m_130940_(ChatFormatting.GRAY)
                        .m_7220_(Component.m_237113_(": "))
                        .m_7220_(Component.m_237113_(getModName(data.id)).m_130940_(ChatFormatting.BLUE))
        );

        gfx.m_280666_(screen.getFontForRenderer(), lines, mouseX, mouseY);
    }
    // Merges modifiers that share a source and operation into one entry
    private List<ModifierGroup> groupModifiers(AttributeInstance instance, Attribute attribute, Player player) {
        // Resolves each modifier's source in order: the AttributeSources map by id, then
        // getSourceName on the modifier's name, then "unknown".
        Map<UUID, String> modifiersToSources = new HashMap<>();
        AttributeSources.extractAll(player, modifiersToSources);

        // Insertion order keeps groups in the order their first modifier appears on the instance.
        Map<String, ModifierGroup> groups = new LinkedHashMap<>();

        for (AttributeModifier modifier : instance.m_22122_()) {
            double amount = modifier.m_22218_();
            // Near-zero amounts are dropped before grouping, so they never create an empty group.
            if (Math.abs(amount) <= 1.0E-6D) {
                continue;
            }

            String source = modifiersToSources.get(modifier.m_22209_());
            if (source == null || source.isBlank()) {
                source = getSourceName(modifier, attribute, player);
            }

            if (source == null || source.isBlank()) {
                source = "unknown";
            }

            // The key joins source and operation, so ADDITION and MULTIPLY_BASE modifiers from the
            // same source stay in separate lines.
            String groupKey = source + "|" + modifier.m_22217_().name();
            ModifierGroup existingGroup = groups.get(groupKey);

            if (existingGroup == null) {
                // The first modifier of a key becomes the group's representative, supplying its
                // id, name and operation for display.
                groups.put(groupKey, new ModifierGroup(modifier, source));

                continue;
            }

            existingGroup.add(modifier);
        }

        return new ArrayList<>(groups.values());
    }

    private String formatTooltipTotal(AttributeScreen.AttrData data, double current) {
        // Only attack damage, or an entry marked as the main attack, gets the adjusted total;
        // others format the instance's current value.
        if (!data.isMainAttack && !data.attribute.equals(Attributes.f_22281_)) {
            return AttributeFormatter.format(data.attribute, current);
        }

        AttributeInstance attackInstance = screen.getPlayerForRenderer().m_21051_(Attributes.f_22281_);
        // Starts from the attack instance's current value if it exists, otherwise from the value
        // passed in.
        double total = attackInstance != null ? attackInstance.m_22135_() : current;
        ItemStack mainHand = screen.getPlayerForRenderer().m_21205_();

        for (Map.Entry<Attribute, AttributeModifier> entry : mainHand.m_41638_(EquipmentSlot.MAINHAND).entries()) {
            if (!entry.getKey().equals(Attributes.f_22281_)) {
                continue;
            }

            AttributeModifier modifier = entry.getValue();

            boolean applied = attackInstance != null && attackInstance.m_22122_().stream()
                    .anyMatch(existing -> existing.m_22209_().equals(modifier.m_22209_()));

            // Only additive item modifiers not yet on the instance are added. With a current value
            // of 1.0 and an unapplied +6 item modifier, the total shows "7.00"; multiplicative
            // ones are ignored.
            if (!applied && modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                total += modifier.m_22218_();
            }
        }

        // Locale.ROOT keeps the decimal point as "." whatever the client's locale.
        return String.format(Locale.ROOT, "%.2f", total);
    }

    private String formatModifierAmount(Attribute attribute, AttributeModifier modifier) {
        double amount = modifier.m_22218_();

        // A modifier is shown as a percentage if the attribute is percent-based or the modifier
        // multiplies, even when the attribute itself is flat.
        boolean percent = AttributeFormatter.isPercentBased(attribute)
                || modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE
                || modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL;

        if (percent) {
            double percentage = amount * 100.0D;

            // Whole percentages drop decimals: 0.15 times 100 gives 15.000000000000002, which is
            // within 1e-6 of 15, so it shows "+15%".
            if (Math.abs(percentage - Math.rint(percentage)) < 1.0E-6D) {
                return String.format(Locale.ROOT, "%+.0f%%", percentage);
            }

            // Other values get two decimals with trailing zeros and any bare point trimmed: 0.125
            // gives "+12.50%", then "+12.5%".
            return String.format(Locale.ROOT, "%+.2f%%", percentage)
                    .replaceAll("0+%$", "%")
                    .replaceAll("\\.%$", "%");
        }

        // Flat amounts follow the same rules without the percent sign: 3.0 gives "+3", and 2.5
        // gives "+2.50", then "+2.5".
        if (Math.abs(amount - Math.rint(amount)) < 1.0E-6D) {
            return String.format(Locale.ROOT, "%+.0f", amount);
        }

        return String.format(Locale.ROOT, "%+.2f", amount)
                .replaceAll("0+$", "")
                .replaceAll("\\.$", "");
    }

    /**
     * Fallback source labels from the modifier's name. The prefix checks run in order and the
     * first match wins; anything else returns "unknown", which groupModifiers then treats as
     * having no source.
     */
    private String getSourceName(AttributeModifier mod, Attribute attribute, Player player) {
        String fullName = mod.m_22214_();

        if (fullName != null && fullName.contains("|")) {
            // The split is limited to the first "|", so "relic|a|b" still has "relic" as its
            // prefix.
            String[] parts = fullName.split("\\|", 2);

            if (parts.length == 2) {
                if ("relic".equals(parts[0])) {
                    return "Relic";
                }

                if ("artifact_set".equals(parts[0])) {
                    return "Set Artifact";
                }
            }
        }

        if (fullName != null && fullName.startsWith("legendarytitles:")) {
            return "Perks";
        }

        // This test ignores case and matches anywhere in the name, unlike the exact prefix checks
        // above.
        if (fullName != null && fullName.toLowerCase(Locale.ROOT).contains("weaponrarity")) {
            return "Weapon Rarity";
        }

        return "unknown";
    }

    /**
     * Produces "label: value", with the label and colon in GRAY and only the value in the given
     * color.
     */
    private Component buildTooltipLine(String key, String value, ChatFormatting color) {
        return Component.m_237115_(key)
                .m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(": "))
                .m_7220_(Component.m_237113_(value).m_130940_(color));
    }

    /**
     * Amounts within 1e-6 of zero count as neutral, the same tolerance used to drop near-zero
     * modifiers elsewhere.
     */
    private ChatFormatting getContributionColor(double amount) {
        if (amount > 1.0E-6D) {
            return ChatFormatting.GREEN;
        }

        if (amount < -1.0E-6D) {
            return ChatFormatting.RED;
        }

        return ChatFormatting.GRAY;
    }

    private String getModName(ResourceLocation id) {
        // A null id is treated as vanilla.
        if (id == null) {
            return "Minecraft";
        }

        String namespace = id.m_135827_();

        if (namespace.equals("minecraft")) {
            return "Minecraft";
        }

        if (namespace.equals("attributecore")) {
            return "AttributeCore";
        }

        // Other namespaces use the loaded mod's display name when a mod with that id is present.
        Optional<? extends ModContainer> container = ModList.get().getModContainerById(namespace);

        if (container.isPresent()) {
            return container.get().getModInfo().getDisplayName();
        }

        // With no loaded mod for the namespace, the namespace is shown with its first letter
        // capitalized, so "examplemod" becomes "Examplemod".
        return namespace.substring(0, 1).toUpperCase(Locale.ROOT) + namespace.substring(1);
    }

    /**
     * The scale also applies to the coordinates, so they are divided by it first: x = 61 at 0.75
     * is passed as 81 and lands back near 61. The pose-stack calls around it keep the scale from
     * affecting later drawing.
     */
    private void drawScaledString(GuiGraphics gfx, Font font, String text, int x, int y, float scale, int color) {
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(scale, scale, 1.0F);
        gfx.m_280056_(font, text, Math.round(x / scale), Math.round(y / scale), color, false);
        gfx.m_280168_().m_85849_();
    }

    private void drawScaledSequence(GuiGraphics gfx, Font font, FormattedCharSequence text, int x, int y, float scale, int color) {
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(scale, scale, 1.0F);
        gfx.m_280649_(font, text, Math.round(x / scale), Math.round(y / scale), color, false);
        gfx.m_280168_().m_85849_();
    }

    private void drawScaledCenteredComponent(GuiGraphics gfx, Font font, Component text, int centerX, int y, float scale, int color) {
        // The width is scaled before centring, so the text is centred at its drawn size rather
        // than its unscaled size.
        int width = Math.round(font.m_92852_(text) * scale);
        int x = centerX - width / 2;

        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_85841_(scale, scale, 1.0F);
        gfx.m_280614_(font, text, Math.round(x / scale), Math.round(y / scale), color, false);
        gfx.m_280168_().m_85849_();
    }

    private int getValueColor(AttributeScreen.AttrData data) {
        // Off-hand entries are marked only when above base; equal or lower values share the plain
        // color.
        if (data.isOffhand) {
            return data.modifiedValue > data.baseValue ? 0x55FF55 : 0xFFFFFF;
        }

        // MULTIPLY_BASE entries compare the modified value with zero instead of the base, using
        // three colors for positive, negative and zero.
        if (data.operationType == TypedAttribute.OperationType.MULTIPLY_BASE) {
            if (data.modifiedValue > 0) {
                return 0x55FF55;
            }

            if (data.modifiedValue < 0) {
                return 0xFF5555;
            }

            return 0xE0E0E0;
        }

        // All other entries compare the modified value with the base, using three colors for
        // above, below and equal.
        if (data.modifiedValue > data.baseValue) {
            return 0x55FF55;
        }

        if (data.modifiedValue < data.baseValue) {
            return 0xFF5555;
        }

        return 0xE0E0E0;
    }

    /**
     * Returns true when the click is consumed. Checks run in order: tabs, then scrollbar track,
     * then list rows, using the same geometry as the drawing code.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        AttributeCategories.Category[] categories = {
                AttributeCategories.Category.OFFENSIVE,
                AttributeCategories.Category.DEFENSIVE,
                AttributeCategories.Category.UTILITY
        };

        int left = screen.getLeftPosForRenderer();
        int top = screen.getTopPosForRenderer();

        for (int i = 0; i < categories.length; i++) {
            int x = left + TAB_X;
            int y = top + TAB_Y + i * (TAB_SIZE + TAB_GAP);

            if (mouseX >= x && mouseX <= x + TAB_SIZE && mouseY >= y && mouseY <= y + TAB_SIZE) {
                screen.switchCategoryForRenderer(categories[i]);
                return true;
            }
        }

        int scrollBarX = left + SCROLLBAR_X;
        int scrollBarY = top + SCROLLBAR_Y;
        int thumbY = screen.getScrollThumbYForRenderer();
        int thumbHeight = screen.getScrollThumbHeightForRenderer();

        if (mouseX >= scrollBarX && mouseX <= scrollBarX + SCROLLBAR_WIDTH
                && mouseY >= scrollBarY && mouseY <= scrollBarY + SCROLLBAR_HEIGHT) {
            // Any click inside the track starts a drag, whether or not it lands on the thumb.
            screen.setDraggingScrollForRenderer(true);

            // Clicking the track outside the thumb jumps to that position
            if (!(mouseY >= thumbY && mouseY <= thumbY + thumbHeight)) {
                screen.setScrollFromMouseForRenderer(mouseY);
            }

            return true;
        }

        List<AttributeScreen.AttrData> attrs = screen.getFilteredAttrsForRenderer();
        int start = screen.getScrollOffsetForRenderer();
        int end = Math.min(start + VISIBLE_ROWS, attrs.size());

        for (int i = start; i < end; i++) {
            int x = left + LIST_X;
            int y = top + LIST_Y + ((i - start) * BOX_HEIGHT);

            if (mouseX >= x && mouseX <= x + BOX_WIDTH && mouseY >= y && mouseY <= y + BOX_HEIGHT) {
                // Only a left click (button 0) with shift held copies the entry's id. Any other
                // click on a row returns false, leaving it unhandled here.
                if (button == 0 && screen.hasShiftDownForRenderer()) {
                    screen.copyAttributeIdForRenderer(attrs.get(i));
                    return true;
                }

                return false;
            }
        }

        return false;
    }

    /**
     * Adds the additive attack damage modifiers on the off-hand item to a base of 1.0. Every
     * equipment slot's modifiers are included, not only the off-hand's. An item with a single +4
     * entry gives 5.0, and an empty hand gives 1.0.
     */
    public double calculateOffhandAttackDamage(Player player) {
        ItemStack stack = player.m_21206_();

        if (stack.m_41619_()) {
            return 1.0D;
        }

        double total = 1.0D;

        for (EquipmentSlot slot : EquipmentSlot.values()) {
            for (Map.Entry<Attribute, AttributeModifier> entry : stack.m_41638_(slot).entries()) {
                if (entry.getKey().equals(Attributes.f_22281_)
                        && entry.getValue().m_22217_() == AttributeModifier.Operation.ADDITION) {
                    total += entry.getValue().m_22218_();
                }
            }
        }

        return total;
    }

    /**
     * Running sum of modifier amounts for one source and operation pair, built by groupModifiers.
     */
    private static final class ModifierGroup {
        private final AttributeModifier representative;
        private final String source;
        private double totalAmount;

        private ModifierGroup(AttributeModifier representative, String source) {
            this.representative = representative;
            this.source = source;
            // The first modifier's amount seeds the total, so a group is never empty.
            this.totalAmount = representative.m_22218_();
        }

        private void add(AttributeModifier modifier) {
            totalAmount += modifier.m_22218_();
        }

        /**
         * Creates a new modifier with the representative's id, name and operation and the summed
         * amount, used only for formatting the tooltip line.
         */
        private AttributeModifier toDisplayModifier() {
            return new AttributeModifier(
                    representative.m_22209_(),
                    representative.m_22214_(),
                    totalAmount,
                    representative.m_22217_()
            );
        }

        private String getSource() {
            return source;
        }
    }
}
