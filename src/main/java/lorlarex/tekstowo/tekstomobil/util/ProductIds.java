/*
 * Returns a new mutable list holding the app's one product id.
 */
package lorlarex.tekstowo.tekstomobil.util;

import java.util.ArrayList;
import java.util.List;

public final class ProductIds
{
	public static List<String> getProductIds()
	{
		List<String> skuList = new ArrayList<>();
		skuList.add("teksto.removeads");
		return skuList;
	}
}
