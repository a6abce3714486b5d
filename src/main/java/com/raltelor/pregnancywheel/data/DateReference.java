package com.raltelor.pregnancywheel.data;

/**
 * Names which point in the pregnancy a date passed to Patient marks.
 */
public enum DateReference {
  LastPeriod,
  Conception,
  Today,
  DueDate,
  Gestation,
  Trimester,
  FirstTrimester, // cycle date reference for the end of the first trimester
  SecondTrimester
}
