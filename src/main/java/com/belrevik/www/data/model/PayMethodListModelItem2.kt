/*
 * Describes one payment method: amount limits, fixed and gift amounts, display text and selection
 * state.
 */
package com.belrevik.www.data.model

import java.io.Serializable

/**
 * Only isSelected is var, so selection can be toggled in place.
 */
data class PayMethodListModelItem2(
    val action: Int,
    val fixAmountList: List<Int>,
    val isFixAmount: Boolean,
    var isSelected: Boolean,
    val maxAmount: Int,
    val minAmount: Int,
    val operateRemark: String,
    val showIcon: String,
    val showName: String,
    val sitePayMethodId: Int,
    val giftAmountList: List<Double>

) : Serializable{
}
