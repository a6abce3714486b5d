/*
 * Keeps one patient's pregnancy dates consistent. The last-period, conception, due-date and
 * trimester-end setters all go through setDates, which shifts the given day to a last period and
 * then derives conception (+14), due date (+280), first trimester end (+83) and second trimester
 * end (+188). It also counts gestation days up to currentDate. An ultrasound date plus a
 * gestational age is turned into a last period the same way. Only id, name, delivery data, the
 * ultrasound flag, the age and one anchor date are written to a Parcel or XML, and the Parcel
 * constructor rebuilds the rest by replaying the setters.
 */
package com.raltelor.pregnancywheel.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlSerializer;

public class Patient implements Parcelable {

  private UUID id;
  private String name;

  private Calendar conceptionDate;
  private Calendar lastPeriod;

  private Calendar ultrasoundDate;

  private Calendar currentDate;

  private Calendar dueDate;
  private Calendar firstTrimesterEnd;
  private Calendar secondTrimesterEnd;

  private boolean vaginalDelivery;
  private Calendar deliveryDate;

  /**
   * Days from lastPeriod to currentDate; the count is negative when currentDate is earlier.
   */
  private int gestationDays;

  // Used to tell the layout whether the wheel will update or not
  private boolean calculated;

  /**
   * hasUltrasound says whether ultrasoundDate anchors the dates; gestationalAge is in days, as the
   * week/day split in formatGestationalAge shows.
   */
  private boolean hasUltrasound;
  private int gestationalAge;

  public Patient() {
    this(UUID.randomUUID());
  }

  /**
   * Every date starts at today at midnight, so a new patient has zero gestation days and
   * isCalculated stays false until a date setter runs.
   */
  public Patient(UUID identifier){
    id = identifier;
    name = "";
    currentDate = Calendar.getInstance();
    clearTime(currentDate);
    lastPeriod = (Calendar) currentDate.clone();
    conceptionDate = (Calendar) currentDate.clone();
    dueDate = (Calendar) currentDate.clone();
    firstTrimesterEnd = (Calendar) currentDate.clone();
    secondTrimesterEnd = (Calendar) currentDate.clone();
    ultrasoundDate = (Calendar) currentDate.clone();
    gestationDays = 0;

    calculated = false;

    gestationalAge = 0;
    hasUltrasound = false;

    vaginalDelivery = false;
    // Unlike the other dates, deliveryDate keeps the current time of day, because clearTime is not
    // applied to it.
    deliveryDate = Calendar.getInstance();
  }

  /**
   * Reads the fields in exactly the order writeToParcel writes them; changing either side alone
   * misreads the parcel.
   */
  private Patient(Parcel parcel){
    this(UUID.fromString(parcel.readString()));
    name = parcel.readString();
    vaginalDelivery = (parcel.readInt() == 1);
    deliveryDate = (Calendar) parcel.readSerializable();

    boolean ultrasound = (parcel.readInt() == 1);
    int age = parcel.readInt();
    Calendar date = (Calendar) parcel.readSerializable();

    // The ultrasound date is set first so hasUltrasound is true. Setting the age afterwards then
    // re-derives the last period from both values. With an age of 0 the other dates keep the
    // starting values that a new Patient gets.
    if(ultrasound){
      setUltrasoundDate(date);
      setGestationalAge(age);
    } else {
      setLastPeriod(date);
    }
  }

  /**
   * The Calendar passed in is not copied: its time is zeroed, it is shifted in place and kept as
   * lastPeriod, so the caller's object changes. References without a case here (Today, Gestation,
   * Trimester) are taken as the last period unchanged. For example, a due date D gives lastPeriod
   * D − 280, conception D − 266 and first trimester end D − 197.
   */
  private void setDates(Calendar date, DateReference reference){
    // There is some binding logic is related to the dates
    // If one of them update, then all of them should
    // have correct values.

    // First of all, normalize the time.

    clearTime(date);
    lastPeriod = date;

    switch (reference){
      case LastPeriod:
        // Do nothing, you already have that
        break;
      case Conception:
        lastPeriod.add(Calendar.DATE,  - 14);
        break;
      case DueDate:
        lastPeriod.add(Calendar.DATE, - 280);
        break;
      case FirstTrimester:
        lastPeriod.add(Calendar.DATE, - 83);
        break;
      case SecondTrimester:
        lastPeriod.add(Calendar.DATE, - 188);
        break;
    }

    conceptionDate = (Calendar) lastPeriod.clone();
    conceptionDate.add(Calendar.DATE, 14);

    dueDate = (Calendar) lastPeriod.clone();
    dueDate.add(Calendar.DATE, 280);

    firstTrimesterEnd = (Calendar) lastPeriod.clone();
    firstTrimesterEnd.add(Calendar.DATE, 83);

    secondTrimesterEnd = (Calendar) lastPeriod.clone();
    secondTrimesterEnd.add(Calendar.DATE, 188);

    recalculateGestationDays();

    calculated = true;


  }

  /**
   * Zeroes the time of day in place so that day differences come out whole.
   */
  private void clearTime(Calendar date){
    date.set(Calendar.HOUR_OF_DAY, 0);
    date.set(Calendar.MINUTE, 0);
    date.set(Calendar.SECOND, 0);
    date.set(Calendar.MILLISECOND, 0);
  }

  private void recalculateGestationDays(){
    // This counts whole days from the last period to today, rounded so that a daylight saving
    // switch in between does not lose a day. A date before the last period gives a negative count.
    gestationDays = (int) Math.round((currentDate.getTimeInMillis() - lastPeriod.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));
  }

  public UUID getId() {
    return id;
  }

  public void setGestationalAge(int age){
    gestationalAge = age;
    // Re-running the ultrasound setter with the stored date recomputes the last period from the
    // new age; without an ultrasound, only the age is stored.
    if(hasUltrasound) setUltrasoundDate(ultrasoundDate);
  }

  public void setName(@NotNull String name) {
    this.name = name;
  }

  /**
   * The passed Calendar has its time cleared and is kept. With an age of 0 or less the dates stay
   * as they are. Otherwise the last period is the ultrasound date minus the age in days: an age of
   * 70 gives 70 gestation days when currentDate is the ultrasound day.
   */
  public void setUltrasoundDate(Calendar date){
    clearTime(date);
    ultrasoundDate = date;
    hasUltrasound = true;
    if(gestationalAge > 0){
      // There is already gestational age
      // adjust the last menstrual period
      Calendar calendar = (Calendar) ultrasoundDate.clone();
      calendar.add(Calendar.DATE, - gestationalAge);
      setLastPeriod(calendar);
    }
  }

  /**
   * Writes the same fields as writeToParcel. The date tag holds the ultrasound date when one is
   * set, otherwise the last period, as epoch milliseconds; dd is written only for a vaginal
   * delivery.
   */
  public void writeXml(XmlSerializer serializer) throws IOException{
    Locale locale = Locale.getDefault();
    serializer.startTag(null, "patient");
    serializer.startTag(null, "id");
    serializer.text(id.toString());
    serializer.endTag(null, "id");
    serializer.startTag(null, "name");
    serializer.text(name);
    serializer.endTag(null, "name");

    if(isUltrasound()){
      serializer.startTag(null, "date");
      serializer.text(String.format(locale,"%d",getUltrasoundDate().getTimeInMillis()));
      serializer.endTag(null, "date");
    } else {
      serializer.startTag(null, "date");
      serializer.text(String.format(locale,"%d",getLastPeriod().getTimeInMillis()));
      serializer.endTag(null, "date");
    }
    serializer.startTag(null, "us");
    serializer.text(String.format(locale,"%d", isUltrasound() ? 1 : 0));
    serializer.endTag(null, "us");
    serializer.startTag(null, "ga");
    serializer.text(String.format(locale,"%d", getGestationalAge()));
    serializer.endTag(null, "ga");
    serializer.startTag(null, "vd");
    serializer.text(String.format(locale,"%d", vaginalDelivery ? 1 : 0));
    serializer.endTag(null, "vd");
    if(vaginalDelivery) {
      serializer.startTag(null, "dd");
      serializer.text(String.format(locale,"%d", deliveryDate.getTimeInMillis()));
      serializer.endTag(null, "dd");
    }
    serializer.endTag(null, "patient");
  }

  public void setVaginalDelivery(boolean vaginalDelivery) {
    this.vaginalDelivery = vaginalDelivery;
  }

  public String getName() {
    return name;
  }

  /**
   * Counts back from the device clock through Calendar.getInstance rather than from currentDate.
   * setDates then recomputes gestationDays against currentDate, which replaces the value assigned
   * here.
   */
  public void setGestationDays(int days) {
    gestationDays = days;
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, - gestationDays);

    setDates(calendar, DateReference.LastPeriod);
  }

  public void setLastPeriod(Calendar last) {
    setDates(last, DateReference.LastPeriod);
  }

  public Calendar getUltrasoundDate() {
    return ultrasoundDate;
  }

  public void setConceptionDate(Calendar date){
    setDates(date, DateReference.Conception);
  }

  public Calendar getLastPeriod() {
    return lastPeriod;
  }

  /**
   * Only gestationDays follows a new current date, because the other dates depend on lastPeriod
   * alone.
   */
  public void setCurrentDate(Calendar date){
    clearTime(date);
    currentDate = date;
    recalculateGestationDays();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public Calendar getConceptionDate() {
    return conceptionDate;
  }

  public void setDueDate(Calendar dueDate) {
    setDates(dueDate, DateReference.DueDate);
  }

  public Calendar getCurrentDate() {
    return currentDate;
  }

  public void setFirstTrimesterEnd(Calendar date){
    setDates(date, DateReference.FirstTrimester);
  }

  public Calendar getDueDate() {
    return dueDate;
  }

  public void setSecondTrimesterEnd(Calendar date){
    setDates(date, DateReference.SecondTrimester);
  }

  public Calendar getFirstTrimesterEnd() {
    return firstTrimesterEnd;
  }

  public void setDeliveryDate(@NotNull Calendar date){
    deliveryDate = date;
  }

  public Calendar getSecondTrimesterEnd() {
    return secondTrimesterEnd;
  }

  public int getGestationDays() {
    return gestationDays;
  }

  public int getGestationalAge() {
    return gestationalAge;
  }

  /**
   * The bands match the trimester-end offsets in setDates: 0–83 days is first, 84–188 second,
   * 189–294 third, and anything above is post dates; 90 days gives Second.
   */
  public String getTrimester() {


    if (gestationDays < 0 ){
      return "Error: Recheck the dates";
    } else if (gestationDays <= 83) {
      return "First";
    } else if (gestationDays <= 188) {
      return "Second";
    } else if (gestationDays <= 294) {
      return "Third";
    } else {
      return "Post Dates";
    }
  }

  /**
   * Integer division splits the days into weeks, so 45 gives 6 weeks 3 days; a negative count
   * yields negative parts.
   */
  public String formatGestationDays(){
    int weeks = gestationDays / 7;
    int days = gestationDays % 7;

    return weeks + " weeks " + days + " days";
  }

  public String formatGestationalAge(){
    int weeks = gestationalAge / 7;
    int days = gestationalAge % 7;

    return weeks + " weeks " + days + " days";
  }

  public boolean isUltrasound() {
    return hasUltrasound;
  }

  public boolean isCalculated(){
    return calculated;
  }

  public boolean isVaginalDelivery(){return vaginalDelivery;}

  public Calendar getDeliveryDate(){
    return deliveryDate;
  }

  /**
   * Clears only the two flags; the dates, the age and the gestation days keep their values.
   */
  public void reset(){
    calculated = false;
    hasUltrasound = false;
  }

  @Override
  public String toString(){
    return name;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(id.toString());
    parcel.writeString(name);
    parcel.writeInt(vaginalDelivery ? 1 : 0);
    parcel.writeSerializable(deliveryDate);
    parcel.writeInt(isUltrasound() ? 1 : 0);
    parcel.writeInt(getGestationalAge());
    // Only one anchor date is written, and the Parcel constructor re-derives the others from it.
    if(isUltrasound()){
      parcel.writeSerializable(getUltrasoundDate());
    } else {
      parcel.writeSerializable(getLastPeriod());
    }
  }

  public static final Creator<Patient> CREATOR = new Creator<Patient>() {
    @Override
    public Patient createFromParcel(Parcel parcel) {
      return new Patient(parcel);
    }

    @Override
    public Patient[] newArray(int size) {
      return new Patient[size];
    }
  };
}
