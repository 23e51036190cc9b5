/*
 * Prints the fixed version string to standard output when run as a program.
 */
package air.StrelkaSD;

public class GetVersionCode
{
    public static void main( String [] args )             
    {
        String version =  "1.14.3";
        System.out.println( version );
    }
}
