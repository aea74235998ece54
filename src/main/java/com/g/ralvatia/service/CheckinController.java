package com.g.ralvatia.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.db.NotificationHandler;
import com.g.ralvatia.interfaces.InterfaceGetHotspots;
import com.g.ralvatia.interfaces.InterfaceGetPartneredHubDimensions;
import com.g.ralvatia.interfaces.InterfaceRequestMade;
import com.g.ralvatia.location.LocationHandler;
import com.g.ralvatia.retrofit.RetrofitHubCheckins;
import com.g.ralvatia.retrofit.checkin.GetHotspotsModel;
import com.g.ralvatia.retrofit.checkin.Hotspot;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.GenericSuccessModel;
import com.g.ralvatia.retrofit.storage.Bounds;
import com.g.ralvatia.retrofit.storage.Geometry;
import com.g.ralvatia.retrofit.storage.HubGeometry;
import com.g.ralvatia.retrofit.storage.PartneredHubStorageDimensions;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Decides automatic hub check-ins from three sources: the connected WiFi SSID, nearby scan BSSIDs,
 * and the device location tested against saved partnered hub geometry.
 */
public class CheckinController {
	    
	public static String TAG = "CheckinController";
	
    /**
     * 10 hours in milliseconds: 10 * 60 * 60 * 1000 = 36,000,000. Every factor is an int, and the
     * product fits in an int.
     */
    public static final long CHECKIN_HOTSPOT_THRESHOLD_TIME = 10 * 60 * 60 * 1000;
    
	public Context context;
	public List<ScanResult> scanResults;
	public WifiManager wifiManager;
	public GetHotspotsModel savedHotspots;
	public ArrayList<Hotspot> hotspots = new ArrayList<Hotspot>();
	public WifiInfo wifiInfo;
	public boolean FETCH_EVERYTIME = false;

	
	public CheckinController (Context context) {
		this.context = context;
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);	
	}
	
    /**
     * Returns true when the location lies inside the first ring of the hub geometry, or lies
     * outside it but closer than distanceAccuracyError to one of its edges.
     */
    public static boolean isLocationWithinHubPolygon(Location location, HubGeometry hubGeometry, double distanceAccuracyError) {

    	LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
    	
        int i;
        
        boolean pointIsInside = false;
        
        int crossingCount = 0;

    	List<Geometry> geos = new ArrayList<>();

    	for(int n = 0; n < hubGeometry.getGeometry().get(0).size(); n++){
    		Geometry geometry = hubGeometry.getGeometry().get(0).get(n);
    		geos.add(geometry);
    	}

    	// Ray casting: an odd count of edge crossings means the point is inside the ring. Only the
    	// first ring of the geometry is used.
    	for (int k = 0, vertexCount = geos.size(), nextPoint = 0; k < vertexCount; ) {
	    	LatLng vertexGeos = new LatLng(geos.get(k).getLat(), geos.get(k).getLon());

    		// Advances k and wraps the second vertex back to index 0 on the last pass, so the
    		// closing edge from the last vertex to the first is also tested.
    		nextPoint = ++k >= vertexCount ? 0 : k;
    		LatLng vertex = new LatLng(geos.get(nextPoint).getLat(), geos.get(nextPoint).getLon());

        	if (isEdgeCrossingRay(point, vertexGeos, vertex)) ++crossingCount;
    	};

        ArrayList<Double> distances = new ArrayList<>();
        for (i = 0; i < geos.size(); i++) {
        	double distance;
        	if(i != geos.size() - 1) {
        		distance = PolyUtil.distanceToLine(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(geos.get(i).getLat(), geos.get(i).getLon()), new LatLng(geos.get(i + 1).getLat(), geos.get(i + 1).getLon()));
        	} else{
        		distance = PolyUtil.distanceToLine(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(geos.get(geos.size() - 1).getLat(), geos.get(geos.size() - 1).getLon()), new LatLng(geos.get(0).getLat(), geos.get(0).getLon()));
        	}

        	distances.add(distance);
        }

        // Collections.min throws on an empty list, so a hub with an empty first ring makes this
        // method throw rather than return false.
        double minDistance = Collections.min(distances);

        Log.d(TAG, "Min Distance :: " + minDistance);

        Log.d(TAG, "Accuracy Error :: " + distanceAccuracyError);

    	// An even crossing count still counts as inside when the point is within the accuracy
    	// error of any edge. This lets a fix just outside the outline match.
    	if(crossingCount % 2 == 1) {
          pointIsInside = true;
    	} else {
    	   if(crossingCount % 2 == 0 && minDistance < distanceAccuracyError) {
    		 pointIsInside = true;
    	   }
    	}
    	
        return pointIsInside;
    }

    /**
     * Returns true only when strictly more than amountOfTimeElapsed ms separate now from
     * dateTimeToEvaluateFrom. A timestamp in the future gives a negative gap and returns false.
     */
    public static boolean hasXAmountOfTimePassed(long amountOfTimeElapsed, long dateTimeToEvaluateFrom) {
    	
        long currentTime = System.currentTimeMillis();

	    if ((currentTime - dateTimeToEvaluateFrom) > amountOfTimeElapsed) return true;

	    return false;
    }
    
    /**
     * Widens the box outward by the accuracy error on every side before testing. Math.abs forces
     * the margin positive, and the negated copies push the minimum edges outward. The longitude
     * shift uses the already widened latitude of each edge.
     */
    public static boolean isWithinBoundingBox(double userLatitude, double userLongitude, double bbMinLatitude, double bbMinLongitude, double bbMaxLatitude, double bbMaxLongitude, double distanceAccuracyError) {
    	
    	double newBbMaxLatitude = ToolsAndFunctions.translateLatitude(bbMaxLatitude, Math.abs(distanceAccuracyError));
    	double newBbMinLatitude = ToolsAndFunctions.translateLatitude(bbMinLatitude, Math.abs(distanceAccuracyError) * -1D);

        double newBbMaxLongitude = ToolsAndFunctions.translateLongitude(newBbMaxLatitude, bbMaxLongitude, Math.abs(distanceAccuracyError));
        double newBbMinLongitude = ToolsAndFunctions.translateLongitude(newBbMinLatitude, bbMinLongitude, Math.abs(distanceAccuracyError) * -1D);
        
        if (userLatitude >= newBbMinLatitude && userLatitude <= newBbMaxLatitude) {
        	
            if (userLongitude >= newBbMinLongitude && userLongitude <= newBbMaxLongitude) {
            	
                Log.d(TAG, "Point is within bounding box");

                return true;
            }
        }

		return false;
	}

	/**
     * Determines if a specified hub has physical dimensions
     * that the users location falls within. 
     * 
     * @param location The location that represents your current location
     * @param hubGeometry The representation of a spaces geometric representation in Open Street Maps
     * @return True if the location falls within the hub's dimensions; otherwise, false.
	 */
    public static boolean isLocationWithinBounds (Location location, HubGeometry hubGeometry ) {

        // The tolerance grows with the fix's reported accuracy, so a less precise fix gets a wider
        // match margin.
        double distanceAccuracyError = CheckinBackgroundService.DEFAULT_DISTANCE_ACCURACY_ERROR + location.getAccuracy();

        String shapeType = hubGeometry.getType();

        double nodeLatitude = hubGeometry.getLat();
        double nodeLongitude = hubGeometry.getLon();

        // A non-zero lat/lon marks the hub as a single node, matched by radius. A real point on
        // the equator or the prime meridian fails this check and falls through to the bounds test.
        if (nodeLatitude != 0D && nodeLongitude != 0D) {

            Location hubNodeLocation = new Location("Node");
            hubNodeLocation.setLatitude(nodeLatitude);
            hubNodeLocation.setLongitude(nodeLongitude);

            return location.distanceTo(hubNodeLocation) <= distanceAccuracyError;

        } else if(hubGeometry.getBounds() != null){

            double userLatitude = location.getLatitude();
            double userLongitude = location.getLongitude();
            
	        Bounds boundingBox = hubGeometry.getBounds();
	        
	        double maxBbLatitude = boundingBox.getMaxlat();
	        double minBbLatitude = boundingBox.getMinlat();

	        double maxBbLongitude = boundingBox.getMaxlon();
	        double minBbLongitude = boundingBox.getMinlon();
	        
	        if (isWithinBoundingBox(userLatitude, userLongitude, minBbLatitude, minBbLongitude, maxBbLatitude, maxBbLongitude, distanceAccuracyError)) {

	            if (shapeType.equals("relation")) {

                    List<List<Geometry>> hubGeometryPoints = hubGeometry.getGeometry();

                    // Multiple rings of a relation are merged into one list. This modifies the
                    // list returned by getGeometry in place, so the stored hub geometry is
                    // flattened from this point on.
                    if(hubGeometry.getGeometry().size() > 1) {
                        List<Geometry> combinedGeometry = new ArrayList<>();
                        for(List<Geometry> geometryList : hubGeometry.getGeometry()){
                            combinedGeometry.addAll(geometryList);
                        }
                        hubGeometryPoints.clear();
                        hubGeometryPoints.add(combinedGeometry);
                    }

                    for (List<Geometry> geometryList : hubGeometryPoints) {

                        if (geometryList.size() <= 0) continue;

                        // Box limits start at the first vertex. If that vertex is null they stay
                        // at 0, which stretches the box to include 0,0.
                        double maxLatitude = 0D;
                        double maxLongitude = 0D;
                        double minLatitude = 0D;
                        double minLongitude = 0D;

                        Geometry startingPoint;
                        Geometry closingPoint;

                        if (geometryList.get(0) != null) {

                            maxLatitude = geometryList.get(0).getLat();
                            maxLongitude = geometryList.get(0).getLon();
                            minLatitude = geometryList.get(0).getLat();
                            minLongitude = geometryList.get(0).getLon();

                        }

                        for (int i = 0; i < geometryList.size(); i++) {
                            if (i != geometryList.size() - 1) {
                                startingPoint = geometryList.get(i);
                                closingPoint = geometryList.get(i + 1);
                            } else {
                                startingPoint = geometryList.get(geometryList.size() - 1);
                                closingPoint = geometryList.get(0);
                            }

                            if (closingPoint != null) {

                                if (closingPoint.getLat() < minLatitude) {
                                    minLatitude = closingPoint.getLat();
                                }

                                if (closingPoint.getLat() > maxLatitude) {
                                    maxLatitude = closingPoint.getLat();
                                }

                                if (closingPoint.getLon() < minLongitude) {
                                    minLongitude = closingPoint.getLon();
                                }

                                if (closingPoint.getLon() > maxLongitude) {
                                    maxLongitude = closingPoint.getLon();
                                }
                            }
                        }
                        // Inside a relation's own box, the match depends on distance to the
                        // outline's segments, then on an inside test of the merged ring.
                        if (isWithinBoundingBox(userLatitude, userLongitude, minLatitude, minLongitude, maxLatitude, maxLongitude, distanceAccuracyError)) {

                            Location myLocation = new Location("my_loc");
                            myLocation.setLatitude(userLatitude);
                            myLocation.setLongitude(userLongitude);

                            Location loc1 = new Location("loc1");
                            Location loc2 = new Location("loc2");

                            // The last-to-first closing segment is skipped here, unlike the box
                            // loop above.
                            for (int i = 0; i < geometryList.size(); i++) {

                                if (i < geometryList.size() - 1) {

                                    Geometry geo = geometryList.get(i);
                                    Geometry geoNext = geometryList.get(i + 1);

                                    loc1.setLatitude(geo.getLat());
                                    loc1.setLongitude(geo.getLon());

                                    loc2.setLatitude(geoNext.getLat());
                                    loc2.setLongitude(geoNext.getLon());

                                    double distanceFromLine = ToolsAndFunctions.getApproximateDistanceFromLine(loc1, loc2, myLocation);

                                    if (distanceFromLine < distanceAccuracyError) return true;

                                }
                            }

                            if (isLocationWithinHubPolygon(myLocation, hubGeometry, distanceAccuracyError)) return true;

                            // Returns on the first non-empty ring, so any later ring is never
                            // checked. After the merge above there is only one ring.
                            return false;
                        }
                    }

                    return false;

                } else{

	                return isLocationWithinHubPolygon(location, hubGeometry, distanceAccuracyError);
                }
	        }

        } else {

            Log.d(TAG, "Not a node and doesnt contain any bounds");
        }

    	return false;
    }

 
	/**
	  * Determine if the ray from the point along the line of the edge specified
	  * intersects the edge. Return TRUE if so, otherwise, return FALSE
	  */
	 public static boolean isEdgeCrossingRay (LatLng point, LatLng edgeFrom, LatLng edgeTo ) {
		  // In this method X holds latitude and Y holds longitude, so the ray runs along longitude
		  // at the point's fixed latitude.
		  double apy = point.longitude, apx = point.latitude,
		      aby = edgeFrom.longitude, abx = edgeFrom.latitude,
		      acy = edgeTo.longitude, acx = edgeTo.latitude,
		      lowerX, lowerY, upperX, upperY;
		 
		  // Order the edge so that the end with the lower latitude comes first
		  if (abx > acx) {
		    lowerX = acx; lowerY = acy;
		    upperX = abx; upperY = aby;
		  } else {
		    lowerX = abx; lowerY = aby;
		    upperX = acx; upperY = acy;
		  }

		  // The point is shifted into 0..360, and each edge end is taken within 180 degrees of it,
		  // so edges that span the 180 or 0 meridian compare on one continuous scale. For example,
		  // -170 becomes 190 for a point at 175.
		  apy = apy < 0 ? 360 + apy : apy;
		  lowerY = lowerY - apy > 180 ? lowerY - 360 : (apy - lowerY > 180 ? lowerY + 360 : lowerY);
		  upperY = upperY - apy > 180 ? upperY - 360 : (apy - upperY > 180 ? upperY + 360 : upperY);
		 
		  // tweak to avoid intersection for points aligned horizontally with a vertex
		  if ((apx == lowerX) || (apx == upperX))
		    apx += 1e-8;
		 
		  // A point above or below the edge can never intersect
		  if ((apx > upperX) || (apx < lowerX) ) {
		    return false;
		  }
		 
		  // A point to the right of edge end can't intersect
		  if ( apy > Math.max(lowerY, upperY) ) {
		    return false;
		  }
		 
		  // A point to the left of both edge ends will always intersect
		  if ( apy < Math.min(lowerY, upperY) ) {
		    return true;
		  }

		  // Slope test: the point lies on the crossing side when the slope from the lower end to
		  // the point is at least the slope of the edge. Equal Y values fall back to
		  // Float.MAX_VALUE, so a vertical segment compares as steepest.
		  double ab = (lowerY != apy) ? ( (apx - lowerX) / (apy - lowerY) ) : Float.MAX_VALUE,
				    ac = (lowerY != upperY) ? ( (upperX - lowerX) / (upperY - lowerY) ) : Float.MAX_VALUE;

		  return ab >= ac;
	}
	
	/**
	 * Will run when a location changed listener is set to trigger a callback.
	 * @param location The location that has changed.
	 */
	public void checkBackgroundLocation(Location location) {
		Log.d(TAG, "Should check BG location? " + location.getLatitude() + "," + location.getLongitude());
		
		if (shouldScanHotspots(location)) {	

			Log.d(TAG, "Yes! ");

			getWifiHotspotsList(location);

		} else {
			
			Log.d(TAG, "No! ");
		}
		
		// The partnered-hub check runs on every location update. It fetches fresh dimensions first
		// when needed; that fetch runs the region check itself once it succeeds.
		if (shouldFetchPartneredHubDimensions(location)) {
			
			fetchNewPartneredHubDimensions(location);
			
		} else{
			checkPartneredHubRegions(location);
		}	
	}

	/**
	 * Determines if maximum distance between the previous scan and proposed scan spots are met.
	 * @param locationToEvaluate The proposed location to scan local hotspots.
	 * @return Indicates if a scan should be executed at the proposed location (true) or not (false).
	 * 
	 * Note: This is based on hardcoded values found in CheckinBackgroundService. These include:
	 *   DISTANCE_BETWEEN_HOTSPOT_SCANS
	 */
	public final boolean shouldScanHotspots(Location locationToEvaluate) {

		Location lastLocationScanned = SettingsController.getLastHotspotScanLocation(context);

		double distanceBetweenWifiScans = CheckinBackgroundService.DISTANCE_BETWEEN_HOTSPOT_SCANS;

		// The stored last-scan location must not be null here, or distanceTo fails.
		float distance = locationToEvaluate.distanceTo(lastLocationScanned);

		if (distance > distanceBetweenWifiScans) return true;

		return false;
	}

	/**
	 * Verifies a the need or conditions of fetching partnered hub geometry dimensions from
	 * ralvatia to then be used to see if a users physical location falls within the region of any Hub custom data entered.
	 * @param locationToEvaluate The location to evaluate if partnered hub dimensions should be fetched.
	 * @return Indicates if partnered hub dimensions should be fetched (true) or not (false).
	 */
	public final boolean shouldFetchPartneredHubDimensions(Location locationToEvaluate) {

		if (FETCH_EVERYTIME) return true;

		Location lastLocationChecked = SettingsController.getLastPartneredHubScanLocation(context);

		boolean hasMovedLargeDistance = locationToEvaluate.distanceTo(lastLocationChecked) > CheckinBackgroundService.DISTANCE_BETWEEN_PARTNERED_HUB_DIMENSION_SCANS;

		boolean hasLargeTimePeriodElapsed = LocationHandler.hasXAmountOfTimePassed(CheckinBackgroundService.TIME_UNTIL_RESCAN_FOR_PARTNERED_HUBS, lastLocationChecked.getTime());

		boolean currentUserIsRegistered = SettingsController.getIsUserRegistered(context);

		// A registered user is required. With registration, either enough movement or enough
		// elapsed time triggers a refetch.
		if((hasMovedLargeDistance || hasLargeTimePeriodElapsed) && currentUserIsRegistered) return true;

		return false;
	}	
	
	public void fetchNewPartneredHubDimensions(Location locationToEvaluate) {
		ToolsAndFunctions.showLogs("fetchNewPartneredHubDimensions");
		RetrofitHubCheckins.getPartneredHubStorageDimensions(SettingsController.getUserID(context), SettingsController.getAuthKey(context), SettingsController.getNetworkId(context), new InterfaceGetPartneredHubDimensions() {
			
			@Override
			public void connectionError(String message) {
				broadcastCheckInStatus(false, "", "");
			}
			
			@Override
			public void hubDimensionsFound(PartneredHubStorageDimensions hubDimensions) {
				ToolsAndFunctions.showLogs("hubDimensionsFound");
				
				// The scan location is saved only after a successful fetch, so a failed fetch is
				// retried on the next location update.
				SettingsController.setSavedPartneredHubs(context, hubDimensions);
				
				SettingsController.saveLastPartneredHubScanLocation(context, locationToEvaluate);
				
				checkPartneredHubRegions(locationToEvaluate);			
			}
		});
	}
	    
	/**
	 * Checks to see if the users location falls within any of the physical Hub dimensions set in custom data.
	 * @param locationToEvaluate The location to evaluate against partnered hub regions.
	 */
	public final void checkPartneredHubRegions(Location locationToEvaluate) {

		ToolsAndFunctions.showLogs("checkIfUserIsWithinAnyPartneredHubRegions");

		List<HubGeometry> partneredHubsWithinLocation = findHubsContainingLocation(locationToEvaluate);

		ToolsAndFunctions.showLogs("checkIfUserIsWithinAnyPartneredHubRegions >> " + partneredHubsWithinLocation.size());

		checkInToRegionsIfNecessary(partneredHubsWithinLocation);
	}	
	
	/**
	 * Checks the location against stored partnered hub region(s) to determine if the user is
	 * physically within any of the regions.
	 * @param location The location to compare against the boundaries of a physical Hub.
	 * @return A list of hubs that are within the physical location specified.
	 */
	public final List<HubGeometry> findHubsContainingLocation(Location location) {

		ToolsAndFunctions.showLogs("isUserWithinPartneredHubDimensions");

		PartneredHubStorageDimensions hubDimensions = SettingsController.getSavedPartneredHubs(context);

		List<HubGeometry> partneredHubsFound = new ArrayList<>();

		if(hubDimensions.getHubList() != null){

			List<HubGeometry> partneredHubsList =  hubDimensions.getHubList().getOsmDimensionsList();

			if (partneredHubsList != null && partneredHubsList.size() > 0) {

				for (HubGeometry hubGeometry : partneredHubsList) {
					if (isLocationWithinBounds(location, hubGeometry)) {
						Log.i(TAG, "User is within partnered Region: " + hubGeometry.getTags().getName());
						partneredHubsFound.add(hubGeometry);
					}
				}
			}
		}

		return partneredHubsFound;
	}

	/**
	 * Verifies a users proximity to a physical hub position based on the connected WiFi network and, if necessary,
	 * checks into the gathered HubId.
	 */
    public void checkConnectedWifi(WifiInfo wifiConnection) {

    	wifiInfo = wifiConnection;
    	
		Log.d(TAG, "SSID ==== " + wifiInfo.getSSID());
		Log.d(TAG, "BSSID ==== " + wifiInfo.getBSSID());

		Hotspot currentNetwork = SettingsController.getCurrentHotspot(context);
		
		long timeToCheckin = CHECKIN_HOTSPOT_THRESHOLD_TIME;
		
		// With a remembered hotspot whose SSID matches, the check-in repeats only after 10 hours.
		// Any other network refreshes the hotspot list, which then matches by SSID.
		if(currentNetwork != null){

			String wifiId = wifiInfo.getSSID();
			
			String originalApString = currentNetwork.getSSID();

			wifiId = wifiId.replace("\"", "");

			if(originalApString.equalsIgnoreCase(wifiId)) {
				
				long lastCheckinTime = SettingsController.getLastHotspotCheckinTime(context);
				
			   if(hasXAmountOfTimePassed(timeToCheckin, lastCheckinTime)) {
				   checkinToHotspot(currentNetwork);
			   }
			   
			} else {

				getWifiHotspotsList();
			}
		} else {

			getWifiHotspotsList();
		}
    }
    
	/**
	 * Sends http request to check into the hub of the given hotspot.
	 * On success, stores the checkin time so the user doesn't check into the hotspot again for set amount of time.
	 * @param hotspot The hotspot to checkin to, providing the hubId, bssid and ssid.
	 */
	public final void checkinToHotspot(final Hotspot hotspot) {

		RetrofitHubCheckins.checkinToHub(SettingsController.getUserID(context), hotspot.getSpaceID(), SettingsController.getAuthKey(context), hotspot.getSSID(), hotspot.getBSSID(), new InterfaceRequestMade() {
			
			@Override
			public void requestMade(GenericSuccessModel response) {

				SettingsController.saveLastHotspotCheckinTime(context, System.currentTimeMillis()); 
			}
			
			@Override
			public void connectionError() {}
		});
	}
	
	/**
	 * Sends http request to get a list of the hotspots closest to the users current location.
	 */
	public void getWifiHotspotsList() {
		
		RetrofitHubCheckins.getWiFiHotspots(context, new InterfaceGetHotspots() {
			
			@Override
			public void hotspotsFound(GetHotspotsModel list) {			
								
				if (list != null) {
					
					SettingsController.setSavedHotspots(context, list);
	
					hotspots = (ArrayList<Hotspot>) list.getHotspots();
					
					// Matching is by SSID, case-insensitive, with the quotes Android adds removed.
					// Every saved hotspot with the same SSID triggers its own check-in.
					for (Hotspot hotspot :  hotspots) {

						String hotspotSsid = hotspot.getSSID();
						
						// This relies on wifiInfo having been set by checkConnectedWifi. When that
						// path runs first, it always is.
						String wifiId = wifiInfo.getSSID();
						
						wifiId = wifiId.replace("\"", "");
						
						if (hotspotSsid.equalsIgnoreCase(wifiId)) {

							SettingsController.setCurrentHotspot(context, hotspot);

							checkinToHotspot(hotspot);
						}
					}
				}
			}
			
			@Override
			public void connectionError(String message) {
				Log.d(TAG, "Connection Error: " + message);
			}
		});
	}

	/**
	 * Sends http request to get a list of the hotspots closest to the users current location.
	 */
	public void getWifiHotspotsList(Location location) {

		ToolsAndFunctions.showLogs("getWifiHotspotsList");

		RetrofitHubCheckins.getWiFiHotspots(context, new InterfaceGetHotspots() {

			@Override
			public void hotspotsFound(GetHotspotsModel list) {

				SettingsController.setSavedHotspots(context, list);

				// The scan location is saved only after a successful fetch, so a failed fetch
				// does not hold back the next scan.
				SettingsController.saveLastHotspotScanLocation(context, location);
			}

			@Override
			public void connectionError(String message) {
				Log.d(TAG, "Connection Error: " + message);
			}
		});

	}
	
	/**
	 * Will evaluate the location and hub id to see if it falls within any parented hub dimensions stored
	 * and, if necessary, checks into each Hub found. Also updates the status of hub checkins in SettingsController.
	 * @param partneredHubs This represents all partnered hub(s) found with phyisical dimensions entered in custom data that streatches 
	 * beyond the current users location.
	 */
	public void checkInToRegionsIfNecessary(List<HubGeometry> partneredHubs) {

		ToolsAndFunctions.showLogs("checkinToRegionsIfNecessary");

		AppConfigController appConfig = AppConfigController.getInstance(context);

		boolean shouldInsertCommunityInDashboard = appConfig.isInsertCommunityOnCheckin();

		String completeHubNames = "";

		boolean linkedHubAdded = false;

		// Hubs still inside their re-checkin window are rebroadcast as checked-in, so listeners
		// keep the current status without a new request.
		for (HubGeometry partneredHub : partneredHubs) {

			Log.d(TAG, "Checking Hub : " + partneredHub.getTags().getName());

			if (partneredHub.getLinkedHub() != null) {

				Dashboard dashboardItem = SettingsController.getDashboardItemFromHubGeometry(partneredHub.getLinkedHub());

				if (shouldInsertCommunityInDashboard) {

					// Stays true once any hub processed has been added.
					linkedHubAdded = SettingsController.addToTempDashboardItems(context, dashboardItem) || linkedHubAdded;

					Log.d(TAG, "Added community to preferences.");
				}
			}

			String currentHubId = partneredHub.getSpaceID();

			if (shouldCheckinToHub(currentHubId)) {
				
				checkinToHub(partneredHub.getTags().getName(), currentHubId, "Network Location *Partners*");

				completeHubNames += partneredHub.getTags().getName() + " ";

			} else {

				boolean isCheckedInToHub = true;

				broadcastCheckInStatus(isCheckedInToHub, partneredHub.getTags().getName(), partneredHub.getSpaceID());
			}
		}

		if (shouldInsertCommunityInDashboard) {

			if (linkedHubAdded) {

				Intent intent = new Intent("addLinkedHubsToDashboard");

				LocalBroadcastManager local = LocalBroadcastManager.getInstance(context);
				local.sendBroadcast(intent);
			}

			// An empty list means the user has left every region. Temporary dashboard items and
			// the checked-in status are cleared, and a checked-out state is broadcast.
			if (partneredHubs.size() == 0) {

				SettingsController.saveTempDashboardItems(context, new ArrayList<Dashboard>());

				Intent intent = new Intent("removeLinkedHubsFromDashboard");

				LocalBroadcastManager local = LocalBroadcastManager.getInstance(context);

				local.sendBroadcast(intent);

				SettingsController.resetUserCheckedInStatus(context);

				broadcastCheckInStatus(false, "", "");
			}

		} else {

			if(partneredHubs.size() == 0){
				SettingsController.resetUserCheckedInStatus(context);
				broadcastCheckInStatus(false, "", "");
			}
		}
	}

	/**
	 * Sends a request to checkin to the required Hub.
	 * Also, if successful, shows a notification on the users mobile device
	 * @param hubName The tag name of the Hub you are checking into.
	 * @param hubId The ACTUAL hub id of the space your checking into.
	 * @param checkinType The type of checkin we are creating (Location or WiFi) that we are sending the Hub.
	 */
	public void checkinToHub(final String hubName, final String hubId, final String checkinType ) {

		ToolsAndFunctions.showLogs("checkinToHub >> " + hubName);
		
		Log.d(TAG, "Checking into " + hubName + "," + hubId + " via " + checkinType);
		
		WifiInfo wifiInfo = checkWifiStatus();
		
		String SSID = null;
		
		String BSSID = null;
		
		if(wifiInfo != null && wifiInfo.getSSID() != null) {
			SSID = wifiInfo.getSSID();
		} 
		
		if(wifiInfo != null && wifiInfo.getBSSID() != null) {
			
			BSSID = wifiInfo.getBSSID();
		}

		// Local status is set and broadcast before the request. The check-in time is saved right
		// away and restored if the request fails, so a failed request is retried.
		SettingsController.setUserAsCheckedIn(hubName, hubId, context);

		boolean checkedInStatus = true;

		CheckinController.this.broadcastCheckInStatus(checkedInStatus, hubName, hubId);

		final long previousCheckinTime = SettingsController.loadLastHubCheckinTime(context, hubId);
	    
		RetrofitHubCheckins.checkinToHub(SettingsController.getUserID(context), hubId, SettingsController.getAuthKey(context), SSID, BSSID, new InterfaceRequestMade() {
			
			@Override
			public void requestMade(GenericSuccessModel response) {
				
				ToolsAndFunctions.showLogs("successful checkin");
				
				Log.d(TAG, "Successful checkin. " + hubId + " via " + checkinType);
				
				NotificationHandler.showNotification(context, context.getString(R.string.welcome_to) + " " + hubName + context.getString(R.string.checked_in_via) + " " + checkinType + ".");
			}
			
			@Override
			public void connectionError() {
				
				Log.d(TAG, "Connection Error");

				SettingsController.saveLastHubCheckinTime(context, hubId, previousCheckinTime);
			}
		});

		SettingsController.saveLastHubCheckinTime(context, hubId, System.currentTimeMillis());
	}
	
    /**
     * Broadcasts the current check in status of the user indicating to any listeners of the
     * change in check in status
     * @param checkedInStatus If true, the user is current checked in, otherwise false.
     * @param hubName The current hub the user is checked into. If the status is false
     * this value will be an empty string
     * @param hubId The id of the current hub the user is checked into.
     */
    public final void broadcastCheckInStatus(boolean checkedInStatus, String hubName, String hubId) {
    	
    	ToolsAndFunctions.showLogs("broadCastCheckInStatus - " + hubName);

        Intent intent = new Intent("user_check_in");
        intent.putExtra("user_status", checkedInStatus);
		intent.putExtra("space_id", hubId);
        intent.putExtra("space_name", hubName);

        LocalBroadcastManager local = LocalBroadcastManager.getInstance(context);
        local.sendBroadcast(intent);
    }
    

	
	public WifiInfo checkWifiStatus() {
		
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
 
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
		
		// getNetworkInfo may return null on devices without WiFi. A WiFi connection still in
		// progress also counts.
		if (mWifi.isConnectedOrConnecting()) {
			
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			
			return wifiManager.getConnectionInfo();
		}
		
		return null;
	}

	/**
	 * Verifies condition of either if 1) this is the user first time checking into a location or
	 * 2) if the User hasn't left the Hub and is physically re-entering a Hub region though, they still have not checked out
	 * and has excedded the allotted amount of time passed between two different checkins.
	 * @param hubId The Hub ID of the physical location the user is located into.
	 * @return True, if the user should check into the Hub specified; otherwise, false.
	 */
	public final boolean shouldCheckinToHub(String hubId) {

		// A hub never checked into presumably loads as an old time, so the elapsed test passes.
		long lastCheckinTime = SettingsController.loadLastHubCheckinTime(context, hubId);

		boolean hasPassedAmmountOfTime = LocationHandler.hasXAmountOfTimePassed(CheckinBackgroundService.TIME_UNTIL_RECHECKIN, lastCheckinTime);

		if (hasPassedAmmountOfTime) return true;

		Log.d(TAG, "Will checkin into " + hubId + " in: " + (System.currentTimeMillis() - lastCheckinTime) + "/" + CheckinBackgroundService.TIME_UNTIL_RECHECKIN);

		return false;
	}
	
	/**
	 * Compares the current WiFi scan results against the saved hotspots
	 * and, if necessary, checks into each Hub found.
	 */	
	public void checkScanResults() {

		if(savedHotspots == null) {
			savedHotspots = SettingsController.getSavedHotspots(context);
		}

		// savedHotspots is cached after the first successful load and not reloaded afterwards.
		if (savedHotspots != null && savedHotspots.getHotspots().size() > 0) {
			
			scanResults = wifiManager.getScanResults();
			
		    for (ScanResult scanResult : scanResults) {
		    	
		      String networkStr = "";

		      networkStr += scanResult.BSSID + " : " + scanResult.frequency + " : " + scanResult.level + " : " + scanResult.SSID;

		      for(Hotspot hotspot : savedHotspots.getHotspots()) {
		    	  
		    	  // Matching is by exact BSSID. Several scan results for the same hub may each
		    	  // pass before the saved check-in time updates; checkinToHub saves that time
		    	  // right away, so later matches in this loop are then throttled.
		    	  if(hotspot.getBSSID().equals(scanResult.BSSID) && shouldCheckinToHub(hotspot.getSpaceID())) {

		    		  checkinToHub("", hotspot.getSpaceID(), "WiFi Checkin");
		    	  }
		      }
		    }
		}  
		else {
			Log.d(TAG, "No saved hotspots");
		}
	}


}
