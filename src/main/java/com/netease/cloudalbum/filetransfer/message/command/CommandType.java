package com.netease.cloudalbum.filetransfer.message.command;

/**
 * getCmdValue gives the CMD string in the JSON; null marks the types that never travel as JSON.
 */
public enum CommandType {
	CONNECTOR_CLOSE {
		@Override
		public String getCmdValue() {
			return null;// the special type not pass by json
		}

	},
	/**
	 * request to connect
	 * */
	WHANT_TO_CONNECT {
		@Override
		public String getCmdValue() {
			return "connect";
		}
	},
	/**
	 * request to transfer a number of image files
	 */
	WHANT_TO_TRANSFER_IMAGE {
		@Override
		public String getCmdValue() {
			return "image";
		}
	},
	TRANSFER_FILE {
		public String getCmdValue() {
			return null;// the special type not pass by json
		}
	},
	RECEIVE_FILE {
		public String getCmdValue() {
			return null;// the special type not pass by json
		}
	};
	/**
	 * get CommandType by the cmd string used in the json protocol
	 * 
	 * @return CommandType ,or null, if can't
	 * @param cmd
	 *            if param cmd is null or empty,that will return null
	 */
	public static CommandType getTypeByCmd(String cmd) {
		// This check also keeps cmd.equals below from being called on null.
		if (null == cmd || "".equals(cmd)) {
			return null;
		}
		for (CommandType commandType : CommandType.values()) {
			// equals(null) is false, so types with a null cmd value never match; for example,
			// "image" gives WHANT_TO_TRANSFER_IMAGE.
			if (cmd.equals(commandType.getCmdValue())) {
				return commandType;
			}
		}
		return null;
	}

	public abstract String getCmdValue();
}
