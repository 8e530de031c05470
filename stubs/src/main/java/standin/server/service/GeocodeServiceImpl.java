// Stand-in for the backend's geocoding service: addresses are found among the places in the seed data.
package standin.server.service;

import me.andpay.ac.term.api.lbs.GeocodeService;
import me.andpay.ac.term.api.lbs.LocateGeoResult;
import me.andpay.ti.base.AppBizException;

public class GeocodeServiceImpl implements GeocodeService {

	/**
	 * The most precise place the address names. An address goes from the city down, so that is
	 * the place named last in it.
	 */
	public LocateGeoResult geocode(String address) throws AppBizException {
		StandInData.Place found = null;
		int foundAt = -1;
		if (address != null) {
			for (StandInData.Place place : StandInData.get().places) {
				int at = address.lastIndexOf(place.name);
				if (at > foundAt) {
					found = place;
					foundAt = at;
				}
			}
		}
		if (found == null) {
			throw new AppBizException("ADDRESS_NOT_FOUND", "无法定位该地址，请填写详细的经营地址");
		}
		LocateGeoResult result = new LocateGeoResult();
		result.setCoordType(found.coordType);
		result.setLatitude(found.latitude);
		result.setLongitude(found.longitude);
		return result;
	}
}
