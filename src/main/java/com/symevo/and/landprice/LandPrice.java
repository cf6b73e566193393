/*
 * Serializable record of one land price point. It is filled through setters from a PriceData row
 * and read back to build list rows and intents. The title, position id and price getters return
 * trimmed text; the other getters return the stored text as it is.
 */
package com.symevo.and.landprice;

import java.io.Serializable;

public class LandPrice implements Serializable {

  /**
   * Ids that start with L1 are shown as posted prices in the price list. A value that contains the
   * # separator joins several ids and sends the user to the area list.
   */
  private String posId;
  private String locality; // 所在地
  private String zoneType; // 用途地域
  private String price; // 価格 単位：円
  private String title;
  private String nearestStation; // 最寄駅
  private String stationDistance; // 駅までの距離(m)
  private String zoning; //区域区分
  private String landUse; //土地利用現況
  private String roadWidth; //前面道路

  public final String getTitle(){
    return this.title.trim();
  }

  /**
   * Joins the station and site fields into one line. For example, station X at 350 gives 最寄駅：X
   * 350m、, followed by zoning, land use and road width, each after 、. Any field that was never set
   * prints as null.
   */
  public String getStationInfo() {
    return "最寄駅：" + this.nearestStation + " " + this.stationDistance + "m、" + this.zoning + "、" + this.landUse + "、" + this.roadWidth;
  }

  public final String getPosId(){
    return this.posId.trim();
  }
  public final String getLocality(){
    return this.locality;
  }
  public final String getZoneType(){
    return this.zoneType;
  }
  /**
   * The price is stored as text, but the adapter parses it with Double.valueOf, so it must hold a
   * plain number.
   */
  public final String getPrice(){
    return this.price.trim();
  }

  public final void setTitle(String title){ this.title = title; }
  public final void setLandUse(String landUse) { this.landUse = landUse; }
  public final void setRoadWidth(String roadWidth) { this.roadWidth = roadWidth; }
  public final void setStationDistance(String stationDistance) { this.stationDistance = stationDistance; }
  public final void setPosId(String posId){
    this.posId = posId;
  }
  public final void setLocality(String locality){
    this.locality = locality;
  }
  public final void setZoneType(String zoneType){
    this.zoneType = zoneType;
  }
  public final void setPrice(String price){
    this.price = price;
  }
  public final void setNearestStation(String station){
    this.nearestStation = station;
  }
  public final void setZoning(String zoning){ this.zoning = zoning; }
}
