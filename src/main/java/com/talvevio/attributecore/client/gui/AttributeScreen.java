/*
 * Client screen that lists the player's attribute values in a scrollable, searchable list split
 * into categories. Each tick and on init, populateAttributes rebuilds allAttrs from the attribute
 * registry and sorts it; filterByCategory then copies the rows matching currentCategory and the
 * search text into filteredAttrs. AttributeScreenRenderer draws that list and handles clicks,
 * reading and changing this screen's state through the ForRenderer accessors at the bottom. Scroll
 * position is one shared int, scrollOffset, moved by the wheel, by dragging the thumb and by
 * resets on category or search changes, and clamped on every refilter.
 */
package com.talvevio.attributecore.client.gui;

import com.talvevio.attributecore.api.TypedAttribute;
import com.talvevio.attributecore.menu.AttributeMenu;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeScreen extends AbstractContainerScreen<AttributeMenu> {

    private static final ResourceLocation BG_TEXTURE = new ResourceLocation("attributecore", "textures/gui/attributes_background.png");
    private static final int BG_WIDTH = 176, BG_HEIGHT = 166;
    private static final int TEXTURE_WIDTH = 256, TEXTURE_HEIGHT = 256;
    /**
     * Positions are offsets from the panel's top-left corner (f_97735_, f_97736_); the edit box
     * itself sits 3 pixels inside this frame.
     */
    private static final int SEARCH_X = 51, SEARCH_Y = 71, SEARCH_WIDTH = 112, SEARCH_HEIGHT = 14;
    private static final int LIST_X = 8, LIST_Y = 87, BOX_WIDTH = 155, BOX_HEIGHT = 14, VISIBLE_ROWS = 5;
    private static final int SCROLLBAR_GAP = 2;
    private static final int SCROLLBAR_WIDTH = 5;
    /**
     * 8 + 155 + 2 = 165, so the scrollbar starts two pixels right of the row boxes.
     */
    private static final int SCROLLBAR_X = LIST_X + BOX_WIDTH + SCROLLBAR_GAP;
    private static final int SCROLLBAR_Y = LIST_Y;
    /**
     * Matches VISIBLE_ROWS × BOX_HEIGHT = 5 × 14 = 70, so the track spans exactly the visible
     * rows.
     */
    private static final int SCROLLBAR_HEIGHT = 70;

    private final Player player;
    private final AttributeScreenRenderer renderer;
    /**
     * Set by the renderer through setDraggingScrollForRenderer and cleared on any mouse release;
     * while true, both render and drag events move the scroll to the cursor.
     */
    private boolean draggingScroll;
    private EditBox searchBox;
    private String searchText = "";

    /**
     * One display row, built fresh on each repopulate and not changed afterwards; deltaWeight
     * orders the rows, and isOffhand and isMainAttack mark the two synthetic attack rows.
     */
    static class AttrData {
        final Attribute attribute;
        final Component displayName;
        final String displayValue;
        final double deltaWeight;
        final double baseValue;
        final double modifiedValue;
        final TypedAttribute.OperationType operationType;
        final ResourceLocation id;
        final boolean isPercentBased;
        final boolean isOffhand;
        final AttributeCategories.Category category;
        final boolean isMainAttack;

        /**
         * Shorthand for an ordinary row: isOffhand and isMainAttack are both false.
         */
        AttrData(Attribute attribute, Component displayName, String displayValue, double deltaWeight, double baseValue, double modifiedValue,
                 TypedAttribute.OperationType operationType, ResourceLocation id, boolean isPercentBased,
                 AttributeCategories.Category category) {
            this(attribute, displayName, displayValue, deltaWeight, baseValue, modifiedValue, operationType, id, isPercentBased, false, category, false);
        }

        /**
         * Row that may be the offhand entry; isMainAttack stays false.
         */
        AttrData(Attribute attribute, Component displayName, String displayValue, double deltaWeight, double baseValue, double modifiedValue,
                 TypedAttribute.OperationType operationType, ResourceLocation id, boolean isPercentBased, boolean isOffhand,
                 AttributeCategories.Category category) {
            this(attribute, displayName, displayValue, deltaWeight, baseValue, modifiedValue, operationType, id, isPercentBased, isOffhand, category, false);
        }

        AttrData(Attribute attribute, Component displayName, String displayValue, double deltaWeight, double baseValue, double modifiedValue,
                 TypedAttribute.OperationType operationType, ResourceLocation id, boolean isPercentBased, boolean isOffhand,
                 AttributeCategories.Category category, boolean isMainAttack) {
            this.attribute = attribute;
            this.displayName = displayName;
            this.displayValue = displayValue;
            this.deltaWeight = deltaWeight;
            this.baseValue = baseValue;
            this.modifiedValue = modifiedValue;
            this.operationType = operationType;
            this.id = id;
            this.isPercentBased = isPercentBased;
            this.isOffhand = isOffhand;
            this.category = category;
            this.isMainAttack = isMainAttack;
        }
    }

    /**
     * Every row for all categories, rebuilt by populateAttributes; filteredAttrs is the subset
     * shown and is what scrollOffset indexes.
     */
    private final List<AttrData> allAttrs = new ArrayList<>();
    private final List<AttrData> filteredAttrs = new ArrayList<>();
    private int scrollOffset;
    private AttrData hoveredAttr;
    private AttributeCategories.Category hoveredCategoryButton;
    /**
     * The offensive tab is the one shown when the screen first opens.
     */
    private AttributeCategories.Category currentCategory = AttributeCategories.Category.OFFENSIVE;

    public AttributeScreen(AttributeMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.player = inv.f_35978_;
        this.renderer = new AttributeScreenRenderer(this);
        // The panel size comes from the background constants; the four fields below are all set to
        // -9999.
        this.f_97726_ = BG_WIDTH; this.f_97727_ = BG_HEIGHT;
        this.f_97730_ = -9999;
        this.f_97731_ = -9999;
        this.f_97728_ = -9999;
        this.f_97729_ = -9999;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Built at the panel's current position, so calling this again recreates the box at the
        // new offsets.
        searchBox = new EditBox(f_96547_, f_97735_ + SEARCH_X + 3, f_97736_ + SEARCH_Y + 3, SEARCH_WIDTH - 6, SEARCH_HEIGHT - 2, Component.m_237115_("attributecore.gui.search"));
        searchBox.m_94199_(50);
        searchBox.m_94182_(false);
        searchBox.m_94202_(0xFFFFFF);
        searchBox.m_94205_(0xAAAAAA);
        // Any text change sends the view back to the top and refilters at once, so the list never
        // shows a stale offset for a shorter result set.
        searchBox.m_94151_(value -> {
            searchText = value == null ? "" : value;
            scrollOffset = 0;
            filterByCategory();
        });
        // searchText is a field that outlives the box, so text typed before this method runs again
        // is handed to the new box.
        searchBox.m_94144_(searchText);
        m_142416_(searchBox);
        // Fills the list immediately so the first frame has rows without waiting for a tick.
        refreshCurrentAttributes();
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        // Rebuilds every row on each call, so values follow equipment and effect changes while the
        // screen is open.
        refreshCurrentAttributes();
    }

    private void switchCategory(AttributeCategories.Category category) {
        // A new tab always starts scrolled to the top.
        currentCategory = category;
        scrollOffset = 0;
        filterByCategory();
    }

    private void refreshCurrentAttributes() {
        populateAttributes();
        filterByCategory();
    }

    private void filterByCategory() {
        // Matching is a case-insensitive substring test on the translated display name; an empty
        // or whitespace-only query keeps every row of the category.
        String query = searchText == null ? "" : searchText.toLowerCase(Locale.ROOT).trim();
        filteredAttrs.clear();
        filteredAttrs.addAll(
                allAttrs.stream()
                        .filter(a -> a.category == currentCategory)
                        .filter(a -> query.isEmpty() || a.displayName.getString().toLowerCase(Locale.ROOT).contains(query))
                        .collect(Collectors.toList())
        );
        // Clamps because the new result set may be shorter: with 12 rows at offset 7, filtering
        // down to 6 rows clamps the offset to 1.
        scrollOffset = Mth.m_14045_(scrollOffset, 0, getMaxScroll());
    }

    /**
     * With 12 rows the maximum offset is 12 − 5 = 7; with 5 or fewer it is 0.
     */
    private int getMaxScroll() { return Math.max(0, filteredAttrs.size() - VISIBLE_ROWS); }
    private boolean hasScrollableContent() { return filteredAttrs.size() > VISIBLE_ROWS; }

    /**
     * The thumb shrinks in proportion to the visible fraction: 12 rows give 70 × 5/12 = 29.2,
     * truncated to 29. It never goes below 12 pixels, so 100 rows give 3.5, which is raised to 12.
     */
    private int getScrollThumbHeight() {
        if (!hasScrollableContent()) {
            return SCROLLBAR_HEIGHT;
        }
        float visibleRatio = (float) VISIBLE_ROWS / filteredAttrs.size();
        return Mth.m_14045_((int) (SCROLLBAR_HEIGHT * visibleRatio), 12, SCROLLBAR_HEIGHT);
    }

    /**
     * Maps the offset linearly onto the free part of the track. With 12 rows (thumb 29, movable
     * 41) at offset 3 of 7, 3/7 × 41 = 17.57 rounds to 18, so the thumb sits at trackTop + 18.
     */
    private int getScrollThumbY() {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) return f_97736_ + SCROLLBAR_Y;
        int trackTop = f_97736_ + SCROLLBAR_Y;
        int thumbHeight = getScrollThumbHeight();
        int movable = SCROLLBAR_HEIGHT - thumbHeight;
        return trackTop + Math.round((float) scrollOffset / maxScroll * movable);
    }

    private void setScrollFromMouse(double mouseY) {
        int maxScroll = getMaxScroll();
        if (maxScroll <= 0) {
            scrollOffset = 0;
            return;
        }
        int trackTop = f_97736_ + SCROLLBAR_Y;
        int thumbHeight = getScrollThumbHeight();
        int movable = SCROLLBAR_HEIGHT - thumbHeight;
        if (movable <= 0) {
            scrollOffset = 0;
            return;
        }
        // Centres the thumb on the cursor. With 12 rows and the mouse at trackTop + 40, relative =
        // 40 − 14.5 = 25.5, progress = 25.5/41 = 0.62, and 0.62 × 7 = 4.35 rounds to offset 4.
        double relative = mouseY - trackTop - (thumbHeight / 2.0D);
        // Clamping to 0..1 means dragging above or below the track pins the list to its first or
        // last page.
        double progress = Mth.m_14008_(relative / movable, 0.0D, 1.0D);
        scrollOffset = Mth.m_14045_((int) Math.round(progress * maxScroll), 0, maxScroll);
    }

    private boolean isPercentBased(Attribute attr) {
        return AttributeFormatter.isPercentBased(attr);
    }

    /**
     * Formatting is left to AttributeFormatter, which is given only the attribute and the value.
     */
    private String formatValue(Attribute attr, double value, boolean percent) {
        return AttributeFormatter.format(attr, value);
    }

    /**
     * Whole numbers print without decimals (7.0 gives "7"). Other values are rounded to two
     * places, then trailing zeros and a bare dot are stripped: 2.5 gives "2.50", then "2.5", and
     * 100.001 gives "100.00", then "100." and finally "100".
     */
    private String formatFlat(double value) {
        if (value == (int) value) return String.format(Locale.ROOT, "%d", (int) value);
        return String.format(Locale.ROOT, "%.2f", value).replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    /**
     * Starts from the base value and adds the held item's main-hand modifiers for
     * Attributes.f_22281_. It then adds whatever the instance contributes above its base, after
     * taking out any of those item modifiers it already holds. Without an instance the base is
     * taken as 1.0. With an empty main hand the instance's value is returned.
     */
    private double calculateMainHandAttackDamage() {
        AttributeInstance inst = player.m_21051_(Attributes.f_22281_);
        // The instance's base (m_22115_) is the starting point; 1.0 is used only when the player
        // has no instance.
        double total = inst == null ? 1.0d : inst.m_22115_();
        ItemStack item = player.m_6844_(EquipmentSlot.MAINHAND);
        if (item.m_41619_()) return inst == null ? total : inst.m_22135_();

        // Each MULTIPLY_TOTAL scales everything summed so far, so the result depends on the order
        // in which the item lists its modifiers.
        for (Map.Entry<Attribute, AttributeModifier> entry : item.m_41638_(EquipmentSlot.MAINHAND).entries()) {
            if (!entry.getKey().equals(Attributes.f_22281_)) continue;
            AttributeModifier modifier = entry.getValue();
            switch (modifier.m_22217_()) {
                case ADDITION -> total += modifier.m_22218_();
                case MULTIPLY_BASE -> total += (inst == null ? 1.0d : inst.m_22115_()) * modifier.m_22218_();
                case MULTIPLY_TOTAL -> total *= 1.0d + modifier.m_22218_();
            }
        }

        if (inst != null) {
            // Remove, last to first, the main-hand modifiers already applied to the instance so they are not counted twice
            double appliedWithoutMainHand = inst.m_22135_();
            for (Map.Entry<Attribute, AttributeModifier> entry : Lists.reverse(new ArrayList<>(item.m_41638_(EquipmentSlot.MAINHAND).entries()))) {
                if (!entry.getKey().equals(Attributes.f_22281_)) continue;
                AttributeModifier modifier = entry.getValue();
                // A modifier counts as already applied when any modifier on the instance has an
                // equal m_22209_.
                boolean applied = inst.m_22122_().stream().anyMatch(existing -> existing.m_22209_().equals(modifier.m_22209_()));
                if (applied) {
                    switch (modifier.m_22217_()) {
                        case ADDITION -> appliedWithoutMainHand -= modifier.m_22218_();
                        case MULTIPLY_BASE -> appliedWithoutMainHand -= inst.m_22115_() * modifier.m_22218_();
                        case MULTIPLY_TOTAL -> appliedWithoutMainHand /= 1.0d + modifier.m_22218_();
                    }
                }
            }
            // Only the part above the base is added, because total already starts from the base.
            total += appliedWithoutMainHand - inst.m_22115_();
        }

        return total;
    }

    private TypedAttribute.OperationType getOperationType(Attribute attr) {
        // Vanilla attributes, and any others that are not TypedAttribute, get null, which the row
        // stores as having no operation type.
        return attr instanceof TypedAttribute typed ? typed.getOperationType() : null;
    }

    private void populateAttributes() {
        allAttrs.clear();

        // The main-hand row is added only when the player has this instance; it is always
        // OFFENSIVE and flagged isMainAttack.
        AttributeInstance attackInst = player.m_21051_(Attributes.f_22281_);
        if (attackInst != null) {
            double base = attackInst.m_22115_();
            double realValue = calculateMainHandAttackDamage();
            double deltaAbs = Math.abs(realValue - base);
            // Weight takes the larger of the absolute and relative change. Base 4 and value 6 give
            // deltaAbs 2 and ratio 0.5, so the weight is 2; a zero base falls back to deltaAbs so
            // there is no division by zero.
            double deltaWeightChange = base != 0.0d ? Math.max(deltaAbs, deltaAbs / Math.abs(base)) : deltaAbs;
            // Rows whose value is not effectively zero get half a point more, so they rank above
            // zero rows with the same change.
            double nonZeroWeight = Math.abs(realValue) > 1e-6d ? 0.5d : 0.0d;
            allAttrs.add(new AttrData(
                    Attributes.f_22281_,
                    Component.m_237115_(Attributes.f_22281_.m_22087_()),
                    formatFlat(realValue),
                    deltaWeightChange + nonZeroWeight + 10000.0d,
                    base,
                    realValue,
                    null,
                    ForgeRegistries.ATTRIBUTES.getKey(Attributes.f_22281_),
                    false,
                    false,
                    AttributeCategories.Category.OFFENSIVE,
                    true
            ));
        }

        for (Attribute attr : ForgeRegistries.ATTRIBUTES.getValues()) {
            ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(attr);
            if (id == null) continue;
            // This one id is never listed; the attack attribute is skipped too, because it already
            // has its own row above.
            if (id.equals(new ResourceLocation("forge", "nametag_distance"))) continue;
            if (attr.equals(Attributes.f_22281_)) continue;

            AttributeInstance inst = player.m_21051_(attr);
            // Attributes the player has no instance for are left out of every category.
            if (inst == null) continue;

            double base = inst.m_22115_();
            double realValue = inst.m_22135_();
            double deltaAbs = Math.abs(realValue - base);
            double deltaWeightChange = base != 0.0d ? Math.max(deltaAbs, deltaAbs / Math.abs(base)) : deltaAbs;
            double nonZeroWeight = Math.abs(realValue) > 1e-6d ? 0.5d : 0.0d;
            boolean percent = isPercentBased(attr);
            allAttrs.add(new AttrData(
                    attr,
                    Component.m_237115_(attr.m_22087_()),
                    formatValue(attr, realValue, percent),
                    deltaWeightChange + nonZeroWeight,
                    base,
                    realValue,
                    getOperationType(attr),
                    id,
                    percent,
                    AttributeCategories.getCategory(id)
            ));
        }

        // The offhand row is always added, whatever the player holds, with a fixed base of 1.0 and
        // its own id so it can be copied separately.
        double offhandAtk = renderer.calculateOffhandAttackDamage(player);
        allAttrs.add(new AttrData(
                Attributes.f_22281_,
                Component.m_237115_("attributecore.gui.offhand"),
                formatFlat(offhandAtk),
                9999.0d,
                1.0d,
                offhandAtk,
                null,
                new ResourceLocation("attributecore", "offhand_damage"),
                false,
                true,
                AttributeCategories.Category.OFFENSIVE,
                false
        ));

        // Order: the main-attack row first; an offhand row with a value above 1.0 ahead of
        // ordinary rows; an offhand row at 1.0 or below sinks to the end. Everything else goes by
        // descending deltaWeight, then by case-insensitive name.
        allAttrs.sort((a, b) -> {
            if (a.isMainAttack && !b.isMainAttack) return -1;
            if (!a.isMainAttack && b.isMainAttack) return 1;
            if (a.isOffhand && a.modifiedValue > 1.0d && !b.isOffhand && !b.isMainAttack) return -1;
            if (b.isOffhand && b.modifiedValue > 1.0d && !a.isOffhand && !a.isMainAttack) return 1;
            if (a.isOffhand && a.modifiedValue <= 1.0d) return 1;
            if (b.isOffhand && b.modifiedValue <= 1.0d) return -1;
            int cmp = Double.compare(b.deltaWeight, a.deltaWeight);
            if (cmp != 0) return cmp;
            return a.displayName.getString().compareToIgnoreCase(b.displayName.getString());
        });
    }

    @Override
    protected void m_7286_(GuiGraphics gfx, float partialTicks, int mouseX, int mouseY) {
        gfx.m_280163_(BG_TEXTURE, f_97735_, f_97736_, 0.0F, 0.0F, BG_WIDTH, BG_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);

        int sx = f_97735_ + SEARCH_X, sy = f_97736_ + SEARCH_Y;
        // Fill, then a light top and left edge and a dark right and bottom edge, each one pixel
        // wide, frame the search field.
        gfx.m_280509_(sx, sy, sx + SEARCH_WIDTH, sy + SEARCH_HEIGHT, 0xFF24272B);
        gfx.m_280509_(sx, sy, sx + SEARCH_WIDTH, sy + 1, 0xFFB8B8B8);
        gfx.m_280509_(sx, sy, sx + 1, sy + SEARCH_HEIGHT, 0xFFB8B8B8);
        gfx.m_280509_(sx + SEARCH_WIDTH - 1, sy, sx + SEARCH_WIDTH, sy + SEARCH_HEIGHT, 0xFF101010);
        gfx.m_280509_(sx, sy + SEARCH_HEIGHT - 1, sx + SEARCH_WIDTH, sy + SEARCH_HEIGHT, 0xFF101010);

    }

    /**
     * Left empty, so the screen draws no labels of its own in this pass.
     */
    @Override
    protected void m_280003_(GuiGraphics gfx, int mouseX, int mouseY) {
    }

    @Override
    public void m_88315_(GuiGraphics gfx, int mouseX, int mouseY, float partialTicks) {
        // Cleared every frame, because renderer.render sets it again only while a category button
        // is under the cursor.
        hoveredCategoryButton = null;
        if (draggingScroll) {
            // Follows the cursor even for frames that bring no drag event.
            setScrollFromMouse(mouseY);
        }
        m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTicks);
        // Placeholder text is drawn in grey only while the box holds no text.
        if (searchBox != null && searchBox.m_94155_().isEmpty()) {
            gfx.m_280614_(f_96547_, Component.m_237115_("attributecore.gui.search"), f_97735_ + SEARCH_X + 6, f_97736_ + SEARCH_Y + 3, 0x7A7A7A, false);
        }
        renderer.render(gfx, mouseX, mouseY);
        // An attribute tooltip takes priority; the category tooltip shows only when no row is
        // hovered.
        if (hoveredAttr != null) {
            renderer.renderAttributeTooltip(gfx, mouseX, mouseY, hoveredAttr);
        } else if (hoveredCategoryButton != null) {
            gfx.m_280557_(f_96547_, getCategoryTooltip(hoveredCategoryButton), mouseX, mouseY);
        }
        m_280072_(gfx, mouseX, mouseY);
    }

    private Component getCategoryTooltip(AttributeCategories.Category category) {
        return switch (category) {
            case OFFENSIVE -> Component.m_237115_("attributecore.category.offensive");
            case DEFENSIVE -> Component.m_237115_("attributecore.category.defensive");
            case UTILITY -> Component.m_237115_("attributecore.category.utility");
            // NONE maps to an empty component, so its button shows a blank tooltip.
            case NONE -> Component.m_237119_();
        };
    }

    private void copyAttributeId(AttrData data) {
        // Rows without an id do nothing.
        if (data == null || data.id == null) return;
        String idStr = data.id.toString();
        Minecraft mc = Minecraft.m_91087_();
        // Passes the id string, for example "attributecore:offhand_damage", to mc.f_91068_; the
        // grey chat message goes out only when f_91074_ is non-null.
        mc.f_91068_.m_90911_(idStr);
        if (mc.f_91074_ != null) {
            mc.f_91074_.m_5661_(
                    Component.m_237110_("attributecore.gui.attr.copied", idStr)
                            .m_130940_(ChatFormatting.GRAY), false
            );
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // While the search box has focus, the wheel goes to the default handling and does not move
        // the list.
        if (searchBox != null && searchBox.m_93696_()) return super.m_6050_(mouseX, mouseY, delta);
        int maxOffset = getMaxScroll();
        if (maxOffset <= 0) return false;
        // Each wheel event moves exactly one row: a negative delta scrolls down, a positive one
        // scrolls up. At either end the event is reported unhandled.
        if (delta < 0 && scrollOffset < maxOffset) {
            scrollOffset++;
            return true;
        } else if (delta > 0 && scrollOffset > 0) {
            scrollOffset--;
            return true;
        }
        return false;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The renderer gets first claim on clicks, which covers rows, category buttons and the
        // scrollbar.
        if (renderer.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (draggingScroll) {
            setScrollFromMouse(mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Any button release ends a thumb drag, even one that finishes outside the scrollbar.
        draggingScroll = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (searchBox != null && searchBox.m_93696_()) {
            // Characters go to the search box first, and to the default handling only when the box
            // does not consume them.
            if (searchBox.m_5534_(codePoint, modifiers)) return true;
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (searchBox != null && searchBox.m_93696_()) {
            // Keep the inventory key from closing the screen while typing
            if (f_96541_ != null && f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
                return true;
            }
            if (searchBox.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
        }

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() { return false; }

    /**
     * Accessors used by AttributeScreenRenderer. The two list getters return the live lists, so
     * anything the caller changes shows up directly in the screen's state.
     */
    public Player getPlayerForRenderer() { return player; }
    public AttributeMenu getMenuForRenderer() { return f_97732_; }
    public int getLeftPosForRenderer() { return f_97735_; }
    public int getTopPosForRenderer() { return f_97736_; }
    public Font getFontForRenderer() { return f_96547_; }
    public AttributeCategories.Category getCurrentCategoryForRenderer() { return currentCategory; }
    public List<AttrData> getFilteredAttrsForRenderer() { return filteredAttrs; }
    public int getScrollOffsetForRenderer() { return scrollOffset; }
    public int getScrollThumbHeightForRenderer() { return getScrollThumbHeight(); }
    public int getScrollThumbYForRenderer() { return getScrollThumbY(); }
    public boolean isDraggingScrollForRenderer() { return draggingScroll; }
    public void setHoveredAttrForRenderer(AttrData data) { hoveredAttr = data; }
    public void setHoveredCategoryForRenderer(AttributeCategories.Category category) { hoveredCategoryButton = category; }
    void switchCategoryForRenderer(AttributeCategories.Category category) { switchCategory(category); }
    void setDraggingScrollForRenderer(boolean dragging) { draggingScroll = dragging; }
    void setScrollFromMouseForRenderer(double mouseY) { setScrollFromMouse(mouseY); }
    boolean hasShiftDownForRenderer() { return m_96638_(); }
    void copyAttributeIdForRenderer(AttrData data) { copyAttributeId(data); }
    public List<AttrData> getAllAttrsForRenderer() { return allAttrs; }
}
