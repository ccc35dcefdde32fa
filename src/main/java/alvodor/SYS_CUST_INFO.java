/*
 * Holds a fixed set of customer fields and packs them into a 68-byte little-endian record.
 * ToByteArray resets the shared write cursor outPtr, then calls writeInt, writeBytes and writeByte
 * in a fixed field order. Each of these stores at out[outPtr] and moves the cursor through
 * advancePtr. clone and equals cover the record fields but not the in/out buffers or the cursor.
 */
package alvodor;

public class SYS_CUST_INFO {

	int		 sysCode;
	int		 custType;
	int		 custLevel;
	int		 custState;
	int		 branchNo;
	int      operatorId;
	int      channelNo;
	int      accountFlag;

	byte[]	 custName=new byte[8];
	int		 creditLevel;
	int		 balanceClass;
	byte	 riskFlag;
	byte	 lockFlag;
	short    pageCount;
	byte	 extFlag;
	
	byte[]	extraData=new byte[15];
	
	public byte[] in;
	public byte[] out;
	/**
	 * Write cursor into out; ToByteArray resets it to 0, and a full record leaves it at 68.
	 */
	public int outPtr=0;

	@Override
	public SYS_CUST_INFO clone(){
		SYS_CUST_INFO tmp = new SYS_CUST_INFO();
		
		tmp.sysCode = this.sysCode;
		tmp.custType = this.custType;
		tmp.custLevel = this.custLevel;
		tmp.custState = this.custState;
		tmp.branchNo = this.branchNo;
		tmp.operatorId = this.operatorId;
		tmp.channelNo = this.channelNo;
		tmp.accountFlag = this.accountFlag;
		tmp.creditLevel = this.creditLevel;
		tmp.balanceClass = this.balanceClass;
		tmp.riskFlag = this.riskFlag;
		tmp.lockFlag = this.lockFlag;
		tmp.pageCount = this.pageCount;
		int i;
		for(i=0;i<custName.length;i++)
			tmp.custName[i]=this.custName[i];
		tmp.extFlag = this.extFlag;
		
		for(i=0;i<extraData.length;i++)
			tmp.extraData[i]=this.extraData[i];
		
		return tmp;
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so calls through an Object reference and hash
	 * collections won't use it; compares every record field and array element.
	 */
	public boolean equals(SYS_CUST_INFO n2){
		
		if(sysCode != n2.sysCode)
			return false;
		if(custType != n2.custType)
			return false;
		if(custLevel != n2.custLevel)
			return false;
		if(custState != n2.custState)
			return false;
		if(branchNo != n2.branchNo)
			return false;
		if(operatorId != n2.operatorId)
			return false;
		if(channelNo != n2.channelNo)
			return false;
		if(accountFlag != n2.accountFlag)
			return false;
		if(creditLevel != n2.creditLevel)
			return false;
		if(balanceClass != n2.balanceClass)
			return false;
		if(riskFlag != n2.riskFlag)
			return false;
		if(lockFlag != n2.lockFlag)
			return false;
		if(pageCount != n2.pageCount)
			return false;
		if(extFlag != n2.extFlag)
			return false;
	
		for(int i=0;i<custName.length;i++){
			if(custName[i] != n2.custName[i])
				return false;
		}

		for(int i=0;i<extraData.length;i++)
			if(this.extraData[i]!=n2.extraData[i])
				return false;
		
		return true;
	}
	
	public SYS_CUST_INFO(){
		in = new byte[68];
		out = new byte[68];
	}
	
	
	/**
	 * to change data struct to the byte array
	 * @return byte array
	 */
	public byte[] ToByteArray()
	{
		// Resetting first lets repeated calls overwrite the same buffer from byte 0; the call
		// order fixes each offset, e.g. custName at 32–39.
		outPtr = 0;
		writeInt(this.sysCode);
		writeInt(this.custType);
		writeInt(this.custLevel);
		writeInt(this.custState);
		
		writeInt(this.branchNo);
		writeInt(this.operatorId);
		writeInt(this.channelNo);
		writeInt(this.accountFlag);
		
		writeBytes(this.custName);
		writeInt(this.creditLevel);
		writeInt(this.balanceClass);		
		writeByte(this.riskFlag);
		writeByte(this.lockFlag);
		
		// little-endian short
		out[outPtr]= (byte) (this.pageCount);
		advancePtr();
		out[outPtr]= (byte)(this.pageCount>>8);
		advancePtr();

		writeByte(extFlag);
		
		writeBytes(extraData);

		
		return out;
	}
	
	private void advancePtr(){
		outPtr++;
		// Clamps the cursor so writes stay inside out; a full record ends at 68, which this test
		// lets through.
		if(outPtr>68)
			outPtr = 67;
	}
	
	private void writeBytes(byte[] bytes){
		for(int i=0;i<bytes.length;i++){
			out[outPtr] = bytes[i];
			advancePtr();
		}
	}

	private void writeByte(byte aByte){
		out[outPtr] = aByte;
		advancePtr();
	}
	
	// little-endian int
	private void writeInt(int anInt){
		
		out[outPtr] = (byte) (anInt);
		advancePtr();
		out[outPtr] = (byte) (anInt>>8);
		advancePtr();
		out[outPtr] = (byte) (anInt>>16);
		advancePtr();
		// >>> and >> give the same low 8 bits here; 0x12345678 is stored as 78 56 34 12.
		out[outPtr] = (byte) (anInt>>>24);
		advancePtr();
	}

}
