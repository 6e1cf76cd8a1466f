/*
 * Task that requests an upgrade for the owner's tier after two local checks. A player with access
 * 0 gets the first message, and a player whose gold is below the cost of that tier's current
 * upgrade level gets the second. Otherwise the tier is passed to sendByteM and the third message
 * is shown.
 */
package dorrara;

public final class BuyUpgradeAction implements Task {
  private GameState owner;
  private static final String[] strings=new String[990-39-(3^0x3b7)];static{decodeStrings("",(0x18d^0xb8d8)-(432-223)^(0x34f^0x33e),strings,963-386^0xd4^(0x351^0x1c4));Blank.fill(strings);
int mask=13821-957<<926-910|0x18c^0x5bec;
}public BuyUpgradeAction(GameState owner) {
    this.owner = owner;
  }

  public final void run2() {
    if (Game.world.player.access == 0) {
      Game.showMessage(strings[(0xa4^0x21a)-(769-92^0x1b)]);
    } else if (Game.world.player.gold < CostTable.costOf(this.owner.tier, Actor.upgradeLevels[this.owner.tier])) {
      Game.showMessage(strings[999-645-(1160-822)^784-767]);
    } else {
      PacketSender.getInstance().sendByteM(this.owner.tier);
      // Shown right after sendByteM returns, without waiting for any reply; the second argument is
      // true.
      Game.showMessage(strings[(0x370^0xf1)-(1148-722)^(783-425^0xb3)], (0x52^0x53)!=0);
    }
  }

	    private static int mapCode(int code) {
		switch (code) {
		        case 1:
		                return 896-895;
		        case 2:
		                return 364-362;
		        case 3:
		                return 0x139^0x13a;
		        case 4:
		                return 932-497^0x1b7;
		        case 5:
		                return 65-60;
		        default:
		                return 0x9e^0x9e;
		}
	}
	/**
	 * Same scheme as the other decoders: every char is XORed with rnd and a key chosen by position
	 * modulo 7, then split into length-prefixed segments stored from offs.
	 */
	private static void decodeStrings(String raw,int rnd,String[] out,int offs){
char[] c=raw.toCharArray();
for(int i=222-222;i<c.length;i++){
int r=0;
switch(i%(435-428)){
case 0:{
r=26292-329^0x48;
break;
}case 1:{
r=29782-735;
break;
}case 2:{
r=32977-418;
break;
}case 3:{
r=59167-126^0x15d;
break;
}case 4:{
r=65227-893;
break;
}case 5:{
r=0x270^0xb3e3;
break;
}default:{
r=49527-201;
break;
}}
c[i]^=r^rnd;
}int i=0x5e^0x5e;int j=offs;while(i<c.length){
int len=(int)c[i++];
out[j]=new String(c,i,len).intern();
i+=len;
j++;
}
}

}
