/*
 * Entry point the mod loader creates under MODID; the constructor registers nothing, since the
 * tick handler subscribes through its own annotation.
 */
package cn.lanvovik.create_below_belt_mod_1783822807;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(CreateBelowBeltMod.MODID)
public class CreateBelowBeltMod {
    
    public static final String MODID = "create_below_belt_mod_1783822807";
    
    public CreateBelowBeltMod(IEventBus modEventBus) {
        // 传送带下方输送使用 EntityTickEvent，不需要注册 mod 事件
    }
}
