package TelveBex.Api;

/**
 * Element filled by getDevGrpTab; dinfo lists the group's devices.
 */
public class DevGroup {    // Device Group
   // Id and Name
   public int     grpid ;
   public String  name  ;
   // Device
   public DevInfo[] dinfo ;
}
