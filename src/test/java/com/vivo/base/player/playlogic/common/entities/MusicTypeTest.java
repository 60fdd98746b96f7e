/*
 * Checks MusicType's Parcelable round trip and its equality rules. A parceled type reads back
 * equal, with its list id, create time and all-local flag intact. Two types that differ only in
 * their play id lists, shuffle order and extra source are equal and hash alike.
 */
package com.vivo.base.player.playlogic.common.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.vivo.base.player.common.playlogic.common.entities.MusicTypeBuilder;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicTypeTest {

    @Test
    public void parcelReadsBackWhatWasWritten() {
        MusicType type = new MusicTypeBuilder().isLossLess(true).allMusicIsLocal(true)
                .createTime(42L).extra("e").build();
        // These values are set after build, so the parcel must carry fields from both the builder
        // and the setters.
        type.setType(1002);
        type.setListId("list");
        Parcel parcel = Parcel.obtain();
        type.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first field written.
        parcel.setDataPosition(0);
        MusicType copy = MusicType.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(type, copy);
        assertEquals("list", copy.getListId());
        assertEquals(42L, copy.getCreateTime());
        assertEquals(true, copy.isAllMusicIsLocal());
    }

    @Test
    public void typesEqualButForTheirPlayIdsAndSourceAreFoundInAHashSet() {
        MusicType type = new MusicTypeBuilder().type(1002).playId("1").playIds("1,2").build();
        MusicType grown = new MusicTypeBuilder().type(1002).playId("1").playIds("1,2,3")
                .shufflePlayIds("3,1,2").setPlayExtraFrom("widget").build();
        assertEquals(type, grown);
        // A set lookup needs equal hash codes as well as equals, so the differing lists must stay
        // out of hashCode too.
        assertTrue(new HashSet<>(Collections.singleton(type)).contains(grown));
    }
}
