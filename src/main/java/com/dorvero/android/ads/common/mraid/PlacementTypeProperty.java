/*
 * Serialises the ad's placement type as a JavaScript property, using the type's toString() in
 * lower case and wrapped in single quotes.
 */
package com.dorvero.android.ads.common.mraid;

import com.dorvero.android.ads.api.VmaxAdView;

final class PlacementTypeProperty extends MraidProperty
{
	private final VmaxAdView.PlacementType placementType;
	
	PlacementTypeProperty(VmaxAdView.PlacementType placementType)
	{
		this.placementType = placementType;
	}
	
	@Override
	public final String toJavascriptString()
	{
		return "placementType: '" + this.placementType.toString().toLowerCase() + "'";
	}
}
