package com.symevo.and.landprice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseHelper;
import quadtree.Bounds;
import quadtree.PointItem;
import quadtree.PointVisitor;
import quadtree.QuadTree;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Singleton that loads price rows once into a static cluster index. On each refresh it draws at
 * most one marker per grid cell of the visible area. It also serves as the query callback, so
 * query results land in pricesInCell.
 */
public class PriceMarkerManager implements PointVisitor {

    /**
     * Keyed by the id of each drawn marker. It is cleared and refilled on every
     * refresh, so entries point only at current markers.
     */
    public static Map<String, LandPrice> markerItems = new HashMap<>();

    private static PriceMarkerManager instance = new PriceMarkerManager();

    private static QuadTree clusterManager ;
    private static ArrayList<PointItem> clusterItems = new ArrayList<PointItem>();
    private  GoogleMap googleMap; //google map object that app use

    /**
     * Replaced before every cell query, because visit appends to whatever list this field
     * holds at that moment.
     */
    private ArrayList<LandPrice> pricesInCell = null;

    public  static PriceMarkerManager getInstance() {return instance;}

    /**
     * Read by visit. Any value other than 0 or 1 keeps every item.
     */
    public int priceType = 2; //0: official, 1: research, 2: all

    // singleton
    private PriceMarkerManager() {}

    final public void setGoogleMap(GoogleMap map) {
        googleMap = map;
    }

    public void loadPrices(Context context, String databaseName){
        // clusterItems is static, so rows load once per process. A later call with another
        // database name changes nothing. clusterManager is built only after the loop, over
        // latitude 20 to 46 and longitude 122 to 149.
        if(clusterItems.size() > 0) //already loaded data
            return;

        //read all data items from database
        SQLiteDatabase db = DatabaseHelper.getInstance(context, databaseName).getReadableDatabase();

        String sql = "select * from PriceData";
        Cursor dataSet = db.rawQuery(sql, null);

        // An empty table leaves the loop without adding items. Columns are read by position
        // starting at 1, so the table's column order must match these setters.
        for (boolean goOn = dataSet.moveToFirst(); goOn;
             goOn = dataSet.moveToNext()) {
            LandPrice land = new LandPrice();
            land.setPosId(dataSet.getString(1));
            land.setLocality(dataSet.getString(2));
            land.setZoneType(dataSet.getString(3));
            land.setPrice(dataSet.getString(4));
            land.setTitle(dataSet.getString(5));
            land.setNearestStation(dataSet.getString(6));
            land.setStationDistance(dataSet.getString(7));
            land.setZoning(dataSet.getString(8));
            land.setLandUse(dataSet.getString(9));
            land.setRoadWidth(dataSet.getString(10));

            // Locality is used as latitude and zone type as longitude. Non-numeric text throws
            // NumberFormatException here.
            clusterItems.add(QuadTree.createItem(Double.valueOf(land.getLocality()),
                    Double.valueOf(land.getZoneType()), land));
        }
        dataSet.close();

        //clustermanager
        clusterManager = QuadTree.build(clusterItems,
                QuadTree.newBounds(20.0, 122.0, 46.0, 149.0), //whole japan in google map
                4);

    }

    //number of grid cells per side for the current zoom level
    private int getGridSize(){
        // Fractional values are truncated, so 15.9 gives 10 cells per side. Anything outside 13 to
        // 19 gives 12.
        switch ((int) googleMap.getCameraPosition().zoom) {
            case 13:
            case 14:
            case 15:
                return 10;
            case 16:
            case 17:
            case 18:
            case 19:
                return 8;
            default:
                return 12;
        }
    }

    //builds a marker titled with the price, with details as snippet and a hue chosen by price
    private Marker buildMarker(LandPrice marketItem) {
        LatLng position = new LatLng(Double.valueOf(marketItem.getLocality()),
                Double.valueOf(marketItem.getZoneType()));
        MarkerOptions marker = new MarkerOptions().position(position); //lat: locality, lng: zonetype
        marker.b(false);
        // String.split treats SEPARATOR as a regular expression. A single id gives length 1; ids
        // joined in refreshMarkers give more.
        String[] posIds = marketItem.getPosId().split(AppConstants.SEPARATOR);
        String detail = null;
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.JAPAN);
        if(posIds.length == 1){
            // Ids starting with L1 get the first label and all others the second, the same prefix
            // rule visit uses.
            marker.title(marketItem.getPosId().startsWith("L1")?
                    ("公示："+currencyFormat.format(Double.valueOf(marketItem.getPrice())) + "円/m² "+marketItem.getTitle()) :
                    ("調査："+currencyFormat.format(Double.valueOf(marketItem.getPrice())) + "円/m² "+marketItem.getTitle()));
            detail = marketItem.getStationInfo();
        }else {
            marker.title("平均地価："+currencyFormat.format(Double.valueOf(marketItem.getPrice())) + "円/m²");
            detail = "この区域には"+posIds.length+"件があります！";
        }
        marker.snippet(detail);
        //change icon hue according to price
        int price = Integer.valueOf(marketItem.getPrice());
        // Prices above 20,000,000 match no branch and keep hue 0.
        float hue = 0;
        if(price <= 5000)
            hue = 30;
        else if(price > 5000 && price <=10000)
            hue = 60;
        else if(price > 10000 && price <= 50000)
            hue = 90;
        else if(price > 50000 && price <= 100000)
            hue = 120;
        else if(price > 100000 && price <= 500000)
            hue = 180;
        else if(price > 500000 && price <= 1000000)
            hue = 210;
        else if(price > 1000000 && price <= 5000000)
            hue = 270;
        else if(price > 5000000 && price <= 10000000)
            hue = 300;
        else if(price > 10000000 && price <= 20000000)
            hue = 330;
        marker.icon(BitmapDescriptorFactory.defaultMarker(hue));
        return googleMap.addMarker(marker);
    }

    //splits the visible area into a grid and draws one marker per non-empty cell
    public void refreshMarkers(){
        //clear all markers from map first
        googleMap.clear();
        markerItems.clear();

        Bounds box = getVisibleBounds();
        int gridSize = getGridSize();
        // Example: latitudes 35.0 to 36.0 with gridSize 10 give cells 0.1 high.
        double latCellSize = (box.right - box.left) / gridSize; //latitude
        double lngCellSize = (box.bottom - box.top) / gridSize; //longitude
        for(int i = 0; i < gridSize; i++) {
            for (int j = 0; j < gridSize; j++) {
                // A new list per cell keeps items from one cell out of the next.
                pricesInCell = new ArrayList<>(); //create new list of clustered items for visit()
                Bounds _2DBox =  new Bounds(
                        box.left + i*latCellSize, box.top + j*lngCellSize,
                        (box.left + (i+1)*latCellSize), (box.top + (j+1)*lngCellSize)
                );
                clusterManager.query(_2DBox, this);

                //to cluster items in current cell then draw a marker
                if(pricesInCell.size() > 0) {
                    LandPrice marketItem;
                    Marker marker = null;
                    //it is possible that there is only one price in the cell
                    if (pricesInCell.size() == 1) {
                        marketItem = pricesInCell.get(0);
                        marker = buildMarker(marketItem);
                    } else {
                        //average position and price of the cell's items, posIds joined
                        double locality = 0, zoneType = 0;
                        // The sum is a long, so a cell of many high prices does not overflow. The
                        // average uses integer division, so prices 1000 and 2001 average to 1500.
                        long price = 0;
                        StringBuffer posIdBuffer = new StringBuffer();
                        for(LandPrice landPrice : pricesInCell) {
                            locality += Double.valueOf(landPrice.getLocality());
                            zoneType += Double.valueOf(landPrice.getZoneType());
                            price += Integer.valueOf(landPrice.getPrice());
                            posIdBuffer.append(landPrice.getPosId()).append(AppConstants.SEPARATOR);
                        }
                        marketItem = new LandPrice();
                        marketItem.setLocality(String.valueOf(locality/pricesInCell.size()));
                        marketItem.setZoneType(String.valueOf(zoneType/pricesInCell.size()));
                        marketItem.setPrice(String.valueOf(price/pricesInCell.size()));
                        // Drops the one trailing character appended after the last id, which
                        // matches a one-character SEPARATOR.
                        marketItem.setPosId(posIdBuffer.substring(0, posIdBuffer.length()-1));
                        marker = buildMarker(marketItem);
                    }

                    // For multi-item cells the stored item is built here and carries only
                    // position, price and joined ids.
                    markerItems.put(marker.getId(), marketItem);
                }
            }
        }
    }

    //visible map area as a bounding box
    public Bounds getVisibleBounds(){
        // Latitude maps to X and longitude to Y, the same order newBounds and createItem
        // receive.
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        return new Bounds(
                bounds.southwest.latitude, bounds.southwest.longitude,
                bounds.northeast.latitude, bounds.northeast.longitude
        );
    }

    //collects the items of the queried cell that match priceType
    @Override
    public void visit(PointItem clusterItem) {
        // Every item built in loadPrices carries a LandPrice as data.
        LandPrice landPrice = (LandPrice)clusterItem.data;
        if(priceType==0 ? landPrice.getPosId().startsWith("L1") :
                priceType==1 ? landPrice.getPosId().startsWith("L2") : true)
            pricesInCell.add(landPrice);
    }

}
