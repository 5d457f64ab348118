/*
 * One entry of the city list, holding province, city and area ids each beside its name; the
 * inherited Tag1 is typed as a list of Port_Good. It maps to table Port_City.
 */
package com.calnetia.pub.entity;

import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "Port_City")
public class Port_City extends Port_EntityBase<List<Port_Good>,Object,Object>
{
	private static final long serialVersionUID = 100001L;
	
	/**
	 * The area id paired with Area below; Gson matches JSON keys to field names, so the spelling
	 * must stay as it is.
	 */
	private String AeaID;

	public String getAeaID() {
		return AeaID;
	}

	public void setAeaID(String value) {
		this.AeaID = value;
	}
	
	private String Area;

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		this.Area = area;
	}
	
	private String CityID;

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		this.CityID = cityID;
	}
	
	private String City;

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		this.City = city;
	}

	
	private String ProvinceID;

	public String getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(String prvinceID) {
		this.ProvinceID = prvinceID;
	}
	
	private String Province;

	public String getProvince() {
		return Province;
	}

	public void setProvince(String prvince) {
		this.Province = prvince;
	}
}
