/*
 * Pairs an alarm type code with its name; ClientSdk.getAlarmType takes an array of these.
 */
package TelveBex.Api;

public class DevAlmType {    // Alarm Type
   public int     type  ;
   public String  tnam  ;
}
