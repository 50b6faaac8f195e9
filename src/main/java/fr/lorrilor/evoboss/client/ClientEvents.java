/*
 * Registers one GeckoLib renderer for each mod entity type on the client. The annotation
 * subscribes the class to the mod event bus only for the client distribution, so it is not
 * subscribed on a dedicated server. Each constructor reference acts as an EntityRendererProvider
 * and is invoked later with a Context to build the renderer instance.
 */
package fr.lorrilor.evoboss.client;

import fr.lorrilor.evoboss.EvoBoss;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "evoboss", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientEvents {
    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EvoBoss.TOWER_SKELETON.get(), TowerSkeletonRenderer::new);
        event.registerEntityRenderer(EvoBoss.IGNEVAR.get(), IgnevarRenderer::new);
        event.registerEntityRenderer(EvoBoss.HYDRA.get(), HydraRenderer::new);
        event.registerEntityRenderer(EvoBoss.ELDRIC.get(), EldricRenderer::new);
        event.registerEntityRenderer(EvoBoss.BIG_PIG.get(), BigPigRenderer::new);
        event.registerEntityRenderer(EvoBoss.IGNEVAR_EFFECT.get(), IgnevarEffectRenderer::new);
        event.registerEntityRenderer(EvoBoss.TOWER_SKELETON_MINION.get(), MinionRenderer::new);
        event.registerEntityRenderer(EvoBoss.SUMMON_HOLE.get(), SummonHoleRenderer::new);
        event.registerEntityRenderer(EvoBoss.REWARD_CHEST.get(), RewardChestRenderer::new);
        // One renderer serves every boss effect variant; BossEffectModel picks the assets from the
        // entity's effect type.
        event.registerEntityRenderer(EvoBoss.BOSS_EFFECT.get(), BossEffectRenderer::new);
        event.registerEntityRenderer(EvoBoss.SKELETON_TROPHY_CHEST.get(), SkeletonTrophyChestRenderer::new);
        event.registerEntityRenderer(EvoBoss.SKELETON_TROPHY_HEAD.get(), SkeletonTrophyHeadRenderer::new);
        event.registerEntityRenderer(EvoBoss.IGNEVAR_TROPHY_HEAD.get(), IgnevarTrophyHeadRenderer::new);
        event.registerEntityRenderer(EvoBoss.HYDRA_TROPHY_HEAD.get(), HydraTrophyHeadRenderer::new);
        event.registerEntityRenderer(EvoBoss.ELDRIC_TROPHY.get(), EldricTrophyRenderer::new);
        event.registerEntityRenderer(EvoBoss.BIG_PIG_TROPHY.get(), BigPigTrophyRenderer::new);
    }
}
