// Stand-in for Minecraft's net.minecraft.world.item.component.Tool (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Mining speeds: the first rule whose blocks match wins, else the default speed. */
public record Tool(List<Rule> rules, float defaultMiningSpeed) {

    public record Rule(TagKey<Block> blocks, float speed) {
    }

    public float getMiningSpeed(BlockState state) {
        for (Rule rule : rules) {
            // The game's rules may lack a speed and are then skipped.
            if (state.is(rule.blocks())) return rule.speed();
        }
        return defaultMiningSpeed;
    }
}
