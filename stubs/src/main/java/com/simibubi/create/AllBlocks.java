// Stand-in for Create's AllBlocks.
package com.simibubi.create;

import com.simibubi.create.content.kinetics.belt.BeltBlock;

public class AllBlocks {
    public static final BeltBlock BELT = new BeltBlock();
}
