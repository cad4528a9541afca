/*
 * Checks that a PayMethodListModelItem2 survives being put in an Intent, written to a Parcel and
 * read back as a serializable extra.
 */
package com.belrevik.www.data.model

import android.content.Intent
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PayMethodListModelItem2Test {
    @Test
    fun passesWholeThroughAnIntent() {
        val item = PayMethodListModelItem2(1, listOf(100, 500), true, true, 500, 100, "note", "icon", "Card", 3, listOf(1.5, 7.5))
        val parcel = Parcel.obtain()
        // Writing the whole Intent marshals its extras as they would be between processes.
        Intent().putExtra("item", item).writeToParcel(parcel, 0)
        // Rewinds to the start; reading from the write position would find nothing.
        parcel.setDataPosition(0)
        val back = Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("item", PayMethodListModelItem2::class.java)
        assertEquals(item, back)
        assertTrue(back!!.isSelected)
    }
}
