/*
 * Holds one part's mix state as public, mutable fields: part number, volume, balance and flags.
 * Only code in this package can create one, because the constructor is package-private, and
 * toString prints all four fields.
 */
package quicktime.std.music;

public class MixStateInfo 
{
  public int partNumber;
  public float volume;
  public float balance;
  public int flags;
  
  MixStateInfo(int partNumber, float volume, float balance, int flags)
  {
    this.partNumber = partNumber;
    this.volume = volume;
    this.balance = balance;
    this.flags = flags;
  }
  
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName());
    sb.append("[");
    sb.append("partNumber=");
    sb.append(partNumber);
    sb.append(",");
    sb.append("volume=");
    sb.append(volume);
    sb.append(",");
    sb.append("balance=");
    sb.append(balance);
    sb.append(",");
    sb.append("flags=");
    sb.append(flags);
    sb.append("]");
    return sb.toString();
  }
}
