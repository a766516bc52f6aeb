/*
 * Returns a round's ascent text by direct array lookup, tagged Gymnastic; round 3 gives "15' 1
 * ascents".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class LeglessRopeAscent extends Movement {

    /**
     * Only slots 3–5 are non-empty; any index outside 0–5 throws ArrayIndexOutOfBoundsException.
     */
    private String[] scalingDetails = new String[]{"","","","15' 1 ascents","15' 3 ascents","15' 5 ascent"};

    public LeglessRopeAscent(){
        super();
        modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }

}
