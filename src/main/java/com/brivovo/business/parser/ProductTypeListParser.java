package com.brivovo.business.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivovo.business.model.ProductType;

/**
 * Builds ProductType entries from the "data" array. getTypes returns an empty list for null or
 * empty input, a null "data", or a failure on the first element.
 */
public class ProductTypeListParser extends BaseResponse {

	private String json;
	private List types;
	
	public ProductTypeListParser(String json) {
		super(json);
		this.json = json;
		types = new ArrayList();
		if (!TextUtils.isEmpty(json)) {
			parseTypes();
		}
	}
	
	private void parseTypes() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			if (!jsonObject.isNull("data")) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject typeObject = jsonArray.getJSONObject(i);
					ProductType productType = new ProductType();
					if (!typeObject.isNull("typeId"))
						productType.setTypeId(typeObject.getString("typeId"));
					if (!typeObject.isNull("typeName"))
						productType.setTypeName(typeObject.getString("typeName"));
					
					types.add(productType);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public List getTypes() {
		return types;
	}
}
