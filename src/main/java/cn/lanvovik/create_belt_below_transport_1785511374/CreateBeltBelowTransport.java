/*
 * Registers the mod with Forge under the identifier held in MOD_ID.
 */
package cn.lanvovik.create_belt_below_transport_1785511374;

import net.minecraftforge.fml.common.Mod;

@Mod(CreateBeltBelowTransport.MOD_ID)
public class CreateBeltBelowTransport {
    public static final String MOD_ID = "create_belt_below_transport_1785511374";
}
